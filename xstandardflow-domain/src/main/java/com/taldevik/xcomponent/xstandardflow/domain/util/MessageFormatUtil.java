package com.taldevik.xcomponent.xstandardflow.domain.util;

import java.text.MessageFormat;

/**
 * 消息格式化工具
 *
 */
public class MessageFormatUtil {

    private MessageFormatUtil() {
    }

    /**
     * 按模板格式化消息
     *
     * @param pattern 消息模板，占位符为{0}、{1}...
     * @param args 参数
     * @return 格式化后的消息
     */
    public static String formatMsg(String pattern, Object... args) {
        // Single quotes in the pattern act as escapes, so write '' for a literal quote.
        return MessageFormat.format(pattern, args);
    }
}
