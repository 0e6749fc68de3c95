/*
 * Builds the JSON reply of the invoice delivery flow, using the same BillUploadResponseDto shape
 * of code and message, converted into a fastjson JSONObject.
 */
package com.taldevik.xcomponent.xstandardflow.domain.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillUploadResponseDto;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.util.MessageFormatUtil;

import org.springframework.stereotype.Component;

/**
 * 发票下发请求返回构建助手
 *
 */
@Component
public class InvoiceDeliveryResponseHelper {

    /**
     * The error code's desc serves as a template that MessageFormatUtil fills with args, and the
     * error code's own code goes into the code field.
     */
    public JSONObject buildFailResult(ErrorCode errorCode, Object... args) {
        BillUploadResponseDto billUploadResponseDto = new BillUploadResponseDto();
        billUploadResponseDto.setCode(errorCode.getCode());
        billUploadResponseDto.setMessage(MessageFormatUtil.formatMsg(errorCode.getDesc(), args));
        return  (JSONObject) JSON.toJSON(billUploadResponseDto);
    }

    /**
     * Success always carries INVOICE_DELIVERY_SUCCESS_CODE, which is "1", and the fixed message
     * "成功", the same pair the other flows' helpers return.
     */
    public JSONObject buildSuccessResult() {
        BillUploadResponseDto billUploadResponseDto = new BillUploadResponseDto();
        billUploadResponseDto.setCode(XStandardFlowConstant.INVOICE_DELIVERY_SUCCESS_CODE);
        billUploadResponseDto.setMessage("成功");
        return  (JSONObject) JSON.toJSON(billUploadResponseDto);
    }

}
