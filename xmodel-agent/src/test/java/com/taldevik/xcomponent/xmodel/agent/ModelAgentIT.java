/*
 * Launches a child JVM with the agent jar from the agentJar property and an argument listing two
 * packages, then runs this class's main there. It asserts on the child's printed output, with
 * stderr merged into stdout so a failing run's output becomes the assertion description.
 */
package com.taldevik.xcomponent.xmodel.agent;

import static org.assertj.core.api.Assertions.assertThat;

import com.taldevik.xcomponent.xmodel.agent.model.Line;
import com.taldevik.xcomponent.xmodel.agent.model.Order;
import com.taldevik.xcomponent.xmodel.core.Model;

import java.nio.file.Path;

import lombok.Setter;

import org.junit.jupiter.api.Test;

class ModelAgentIT {

    @Test
    void agentEnhancesModelsOfTheListedPackagesOnly() throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("agentJar") + "=com.taldevik.xcomponent.xmodel.agent.model;x.y",
                "-cp", System.getProperty("java.class.path"), ModelAgentIT.class.getName())
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());

        assertThat(process.waitFor()).as(output).isZero();
        // Order lacks total because setTotal has no field. Plain stays empty because its package
        // is not listed.
        assertThat(output).contains("order=[name, amount]", "line=[quantity]", "plain=[]");
    }

    /** 在带Agent的jvm中运行：位于所列包中的模型先加载(其时修改Model)，包外的模型后加载 */
    public static void main(String[] args) {
        Order order = new Order();
        order.setName("n");
        order.setAmount(1);
        order.setTotal(2);
        System.out.println("order=" + order.changedFields());
        Line line = new Line();
        line.setQuantity(3);
        System.out.println("line=" + line.changedFields());
        // Plain lives in the test package, outside the listed ones, so its setter records nothing.
        Plain plain = new Plain();
        plain.setName("p");
        System.out.println("plain=" + plain.changedFields());
    }

    @Setter
    static class Plain extends Model {
        private String name;
    }
}
