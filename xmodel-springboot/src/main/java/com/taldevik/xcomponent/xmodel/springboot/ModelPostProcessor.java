/*
 * At configuration import, reads the value packages of the ModelScan annotation on the importing
 * class and runs ModelInitializer on each one; it registers no bean definitions itself.
 */
package com.taldevik.xcomponent.xmodel.springboot;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

public class ModelPostProcessor implements ImportBeanDefinitionRegistrar{

  public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata,BeanDefinitionRegistry registry){
    var annoAttrs=AnnotationAttributes.fromMap(importingClassMetadata.getAnnotationAttributes(ModelScan.class.getName()));
    var basePackages=annoAttrs.getStringArray("value");
    //  修改Model(i.e. class Model)以及其子类
    for (var basePackage : basePackages) {
      ModelInitializer.init(basePackage);
    }
  }
}
