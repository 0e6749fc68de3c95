/*
 * Checks @ModelScan end to end in an ApplicationContextRunner. It also calls ModelInitializer.init
 * directly to show that a package without a same-package neighbour class is refused.
 */
package com.taldevik.xcomponent.xmodel.springboot;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.taldevik.xcomponent.xmodel.core.XModelException;
import com.taldevik.xcomponent.xmodel.springboot.model.Account;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;

/** 模型类只在方法体内使用，使其在@ModelScan修改字节码之后才加载 */
class ModelScanTest {

    @Configuration
    @ModelScan("com.taldevik.xcomponent.xmodel.springboot.model")
    static class AppConfig {
    }

    @Test
    void modelScanEnhancesModelsOfThePackage() {
        new ApplicationContextRunner().withUserConfiguration(AppConfig.class).run(context -> {
            assertThat(context).hasNotFailed();
            Account account = new Account();
            account.setName("a");
            account.setAge(1);
            // containsExactly also checks order: name then age, matching the order of the setter
            // calls.
            assertThat(account.changedFields()).containsExactly("name", "age");
        });
    }

    @Test
    void modelWithoutNeighborClassInItsOwnPackageIsRejected() {
        // The lonely package has a @ModelNeighborClass type only in its sub package, and that type
        // does not count.
        assertThatThrownBy(() -> ModelInitializer.init("com.taldevik.xcomponent.xmodel.springboot.lonely"))
                .isInstanceOf(XModelException.class)
                .hasMessageContaining("lonely.Lonely 因为其所在包中没有邻居类");
    }
}
