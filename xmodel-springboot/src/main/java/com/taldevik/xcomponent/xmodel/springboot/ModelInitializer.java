/*
 * Rewrites the bytecode of the Model class and of the subclasses found by scanning a package, then
 * defines each rewritten class in the JVM through a class in the same package. init works on the
 * shared default Javassist pool, changing Model first and then each subclass. Every failure to
 * find or compile a class is rethrown as XModelException.
 */
package com.taldevik.xcomponent.xmodel.springboot;

import com.taldevik.xcomponent.xmodel.core.ModelNeighborClass;
import com.taldevik.xcomponent.xmodel.core.XModelException;
import com.taldevik.xcomponent.xmodel.core.internal.ModelJavassist;

import java.util.Set;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

import org.reflections.Reflections;
import org.reflections.scanners.Scanners;

public class ModelInitializer {

  private static final String modelClassName = "com.taldevik.xcomponent.xmodel.core.Model";

  /**
   * Synchronized because every call shares the default ClassPool; Model is changed before any
   * subclass is defined, since defining a subclass loads its superclass and would load the
   * unchanged Model.
   */
  public synchronized static void init(String packageName) {
    var classPool = ClassPool.getDefault();
    //  修改Model类
    modifyModelClass(classPool);
    modifyModelSubClass(classPool, packageName);
  }

  private static void modifyModelClass(ClassPool classPool) {
    CtClass ctModelClass;
    try {
      ctModelClass = classPool.getCtClass(modelClassName);
    } catch (NotFoundException e) {
      throw XModelException.create("Class not found: " + modelClassName, e);
    }
    // 已经修改过就不需要再修改了
    if (ctModelClass.isModified()) {
      return;
    }
    try {
      boolean modified = ModelJavassist.modifyModelClass(ctModelClass);
      // Only defined when ModelJavassist reports a change; otherwise the class loads normally.
      if (modified) {
        // 修改后的类文件交给相同包下的类去加载和定义至jvm
        ctModelClass.toClass(ModelNeighborClass.class);
      }
    } catch (CannotCompileException e) {
      throw XModelException.create("Failed to compile class: " + modelClassName, e);
    }
  }

  private static void modifyModelSubClass(ClassPool classPool, String packageName) {
    // 获取指定包下标注@ModelNeighborClass注解的類，用于后面提供与Model子类的相同包名的类来定义修改后的Model子类的字节码
    var reflections = new Reflections(packageName);
    Set<Class<?>> neighborClassSet = reflections.getTypesAnnotatedWith(ModelNeighborClass.class);
    Set<String> allSubModelClassNames = reflections.get(Scanners.SubTypes.of(modelClassName));
    // 加载并修改Model子类
    for (var className : allSubModelClassNames) {
      CtClass ctClass;
      try {
        ctClass = classPool.getCtClass(className);
      } catch (NotFoundException e) {
        throw XModelException.create("Class not found: " + className, e);
      }
      // 修改字节码
      var modified = ModelJavassist.modifyModelSubClass(ctClass);
      if (!modified) {
        continue;
      }
      // 修改后的类文件交给相同包下的类去加载和定义至jvm
      try {
        var targetPackageName=ctClass.getPackageName();
        // A neighbor must sit directly in the subclass's package: for target com.a.model,
        // com.a.model.Neighbor leaves "Neighbor" and matches, while com.a.model.sub.N leaves
        // "sub.N" and is rejected; if several match, the set order decides.
        var neighborClass=neighborClassSet.stream()
                .filter(t->{
                  if(!t.getPackageName().startsWith(targetPackageName)){
                    return false;
                  }
                  var remainClassName=t.getName().replace(targetPackageName+".", "");
                  //排除不是直接位于同包中的类和接口
                  return !remainClassName.contains(".");
                })
                 .findFirst().orElse(null);

        if(neighborClass==null){
            throw XModelException.create("""
                        %s 因为其所在包中没有邻居类(带有@ModelNeighborClass注解的类)而无法被xModel修改字节码""".formatted(ctClass.getName()));
        }
        // Passing the neighbor makes Javassist define the class in that neighbor's package.
        ctClass.toClass(neighborClass);
      } catch (CannotCompileException e) {
        throw XModelException.create("Failed to compile class: " + className, e);
      }
    }


  }
}
