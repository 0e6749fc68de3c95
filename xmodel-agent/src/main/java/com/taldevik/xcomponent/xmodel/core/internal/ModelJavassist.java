/*
 * Rewrites bytecode in two steps within one ClassPool. modifyModelClass gives Model a
 * LinkedHashSet field and makes changedFields return an unmodifiable view of it.
 * modifyModelSubClass then makes qualifying setters add their field name before their own body
 * runs. The inserted code names the inherited field, so Model must be modified first.
 */
package com.taldevik.xcomponent.xmodel.core.internal;

import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.Modifier;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * 用Javassist修改Model及其子类的字节码(只通过类名引用Model，不提前加载它)
 */
public class ModelJavassist {

    private static final String changedFieldsName = "xmodelChangedFields";

    /**
     * 给Model加上记录修改字段的集合，并让changedFields()返回它(只读)
     *
     * @return 修改了则返回true，已经修改过则返回false
     */
    @SneakyThrows
    public static boolean modifyModelClass(CtClass ctModelClass) {
        // The added field marks the class as done, so a repeated call returns false instead of
        // adding a second field.
        if (declaresField(ctModelClass, changedFieldsName)) {
            return false;
        }
        ctModelClass.addField(CtField.make(
                "protected final java.util.Set " + changedFieldsName + " = new java.util.LinkedHashSet();", ctModelClass));
        ctModelClass.getDeclaredMethod("changedFields")
                .setBody("{ return java.util.Collections.unmodifiableSet(" + changedFieldsName + "); }");
        return true;
    }

    /**
     * 让Model子类的每个setXxx(value)(类中声明了字段xxx)在执行前记录"xxx"
     *
     * @return 修改了则返回true，没有可修改的setter或已经修改过则返回false
     */
    @SneakyThrows
    public static boolean modifyModelSubClass(CtClass ctClass) {
        // 修改后的字节码已交给jvm(冻结)，不再修改
        if (ctClass.isFrozen()) {
            return false;
        }
        boolean modified = false;
        for (CtMethod method : ctClass.getDeclaredMethods()) {
            // setAmount gives amount; getAmount passes through unchanged and is then rejected by
            // the startsWith check.
            String fieldName = StringUtils.uncapitalize(StringUtils.removeStart(method.getName(), "set"));
            // Only instance setters with one parameter qualify, and the matching field must be
            // declared in this class itself; inherited fields do not count.
            if (!method.getName().startsWith("set") || Modifier.isStatic(method.getModifiers())
                    || !declaresField(ctClass, fieldName) || method.getParameterTypes().length != 1) {
                continue;
            }
            // The LinkedHashSet keeps the order of first calls and ignores repeats.
            method.insertBefore(changedFieldsName + ".add(\"" + fieldName + "\");");
            modified = true;
        }
        return modified;
    }

    private static boolean declaresField(CtClass ctClass, String fieldName) {
        for (CtField field : ctClass.getDeclaredFields()) {
            if (field.getName().equals(fieldName)) {
                return true;
            }
        }
        return false;
    }
}
