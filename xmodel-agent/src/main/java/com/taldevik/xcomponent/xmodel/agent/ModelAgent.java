/*
 * A Java agent that, given a semicolon-separated list of package prefixes, registers a class-file
 * transformer that rewrites Model subclasses in those packages with Javassist. MainTransformer
 * receives every loaded class and hands it to ModelSubclassTransformer, except the Model class
 * itself. Classes outside the prefixes, or not extending Model, come back as null, which means
 * unchanged. When a subclass is found, Model is first modified and defined through
 * ModelClassTransformer, and then the subclass is modified and its new bytes returned. Both steps
 * share the default Javassist ClassPool.
 */
package com.taldevik.xcomponent.xmodel.agent;

import com.taldevik.xcomponent.xmodel.core.ModelNeighborClass;
import com.taldevik.xcomponent.xmodel.core.internal.ModelJavassist;

import java.io.ByteArrayInputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Set;

import javassist.ClassPool;
import javassist.CtClass;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

public class ModelAgent {

    /**
     * Dotted form, so it is compared only after slashes in JVM internal names are replaced.
     */
    private static final String modelClassName = "com.taldevik.xcomponent.xmodel.core.Model";

    /**
     * @param agentArgs will be like this: com.taldevik.xcomponent.xmodel.example.model
     * Note: 多个包之间用分号分割
     *
     */
    public static void premain(String agentArgs, Instrumentation inst) {
        System.out.printf("[xModel Agent]: 启动，参数：%s%n", agentArgs);

        if (StringUtils.isBlank(agentArgs)) {
            System.out.println("[xModel Agent]: 因为Agent参数为空，所以不做任何处理");
            return;
        }

        // For example "a.model;b.model" gives two prefixes; Set.of throws IllegalArgumentException
        // if a prefix repeats, as in "a;a".
        inst.addTransformer(new MainTransformer(Set.of(agentArgs.split(";"))));
    }

    private static class MainTransformer implements ClassFileTransformer {

        private final ModelSubclassTransformer modelSubclassTransformer;

        public MainTransformer(Set<String> packageNames) {
            modelSubclassTransformer = new ModelSubclassTransformer(packageNames, new ModelClassTransformer());
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
            // The JVM passes internal names such as com/x/Model, which must be turned into dotted
            // form to match the constant.
            String dotClassName = className.replace('/', '.');

            // Model itself is modified when one of its subclasses is found, so we skip it here
            if (modelClassName.equals(dotClassName)) {
                return null;
            }

            return modelSubclassTransformer.transform(loader, className, classBeingRedefined, protectionDomain, classfileBuffer);
        }
    }

    /**
     * Transform {@link com.taldevik.xcomponent.xmodel.core.Model} class
     */
    private static class ModelClassTransformer {

        @SneakyThrows
        public void transform(String className, CtClass ctModelClass) {
            try {
                // Only a reported change leads to defining the class; an unchanged Model is left
                // for normal loading.
                boolean modified = ModelJavassist.modifyModelClass(ctModelClass);
                if (modified) {
                    System.out.println("[xModel Agent]: 提前修改基础模型的字节码");
                    // The neighbor makes Javassist define the modified Model in
                    // ModelNeighborClass's loader and package. This works only before that loader
                    // has loaded Model, which holds while a subclass is still being transformed.
                    ctModelClass.toClass(ModelNeighborClass.class);
                }
            } catch (Exception e) {
                System.err.printf("[xModel Agent]: 转换修改 %s 字节码异常%n", className);
                throw e;
            }
        }
    }

    /**
     * Transform {@code ModelXXX extends Model} class
     */
    private static class ModelSubclassTransformer implements ClassFileTransformer {

        private final Set<String> packageNames;
        private final ModelClassTransformer modelClassTransformer;

        public ModelSubclassTransformer(Set<String> packageNames, ModelClassTransformer modelClassTransformer) {
            this.packageNames = packageNames;
            this.modelClassTransformer = modelClassTransformer;
        }

        @Override
        @SneakyThrows
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
            String dotClassName = className.replace('/', '.');

            // This cheap prefix check runs first, so Javassist parses only classes in the listed
            // packages.
            if (!belongPackages(dotClassName)) {
                return null;
            }

            ClassPool classPool = ClassPool.getDefault();
            try {
                // If the pool already holds a class of this name, that CtClass is returned and the
                // buffer is not parsed.
                CtClass ctClass = classPool.makeClassIfNew(new ByteArrayInputStream(classfileBuffer));

                if (!isSubClass(ctClass)) {
                    return null;
                }

                System.out.printf("[xModel Agent]: 发现基础模型的子类 = %s%n", dotClassName);

                // 通过Javassist获取Model类
                CtClass ctModelClass = classPool.get(modelClassName);
                // Model is taken from the pool by name, not from loaded classes, and is modified
                // before the subclass that depends on it.
                modelClassTransformer.transform(modelClassName, ctModelClass);

                boolean modified = ModelJavassist.modifyModelSubClass(ctClass);
                if (!modified) {
                    return null;
                }

                System.out.printf("[xModel Agent]: 修改基础模型的子类 = %s%n", dotClassName);

                // The returned bytes replace classfileBuffer for this load; toBytecode also
                // freezes the CtClass in the pool.
                return ctClass.toBytecode();
            } catch (Exception e) {
                System.err.printf("[xModel Agent]: 加载类的字节码到Javassist时异常, %s%n", dotClassName);
                e.printStackTrace();
                // Under the Instrumentation contract, an exception escaping a transformer makes
                // the load continue as if null were returned, so this mainly surfaces the log.
                throw e;
            }
        }

        private boolean belongPackages(String className) {
            // This is a plain prefix match: "a.model" also matches "a.models.X".
            return packageNames.stream().anyMatch(className::startsWith);
        }

        /**
         * 是否是 {@link com.taldevik.xcomponent.xmodel.core.Model} 的子类
         *
         * @param subCtClass 待判定的类
         * @return 是则返回true，否则返回false
         */
        @SneakyThrows
        private boolean isSubClass(CtClass subCtClass) {
            ClassPool classPool = ClassPool.getDefault();
            CtClass parentCtClass = classPool.getCtClass(modelClassName);
            // subclassOf walks the superclass chain, so indirect subclasses of Model also count.
            return subCtClass.subclassOf(parentCtClass);
        }
    }

}
