/*
 * Starts a Spring Boot application; @SpringBootApplication makes this package the component-scan
 * root and turns on auto-configuration, with command-line arguments passed through.
 */
package com.taldevik.xcomponent.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：classpath 上有全部组件，启动时各组件的自动配置连接本机的服务
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

}
