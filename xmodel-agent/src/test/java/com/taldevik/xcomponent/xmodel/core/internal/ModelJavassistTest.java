/*
 * Runs ModelJavassist on a fresh ClassPool. Model goes first, since subclass setters refer to its
 * added field, then Line. Line's toBytecode freezes it, so the second call returns false.
 */
package com.taldevik.xcomponent.xmodel.core.internal;

import static org.assertj.core.api.Assertions.assertThat;

import com.taldevik.xcomponent.xmodel.core.Model;

import javassist.ClassPool;

import org.junit.jupiter.api.Test;

class ModelJavassistTest {

    @Test
    void modifiesEachClassOnceAndOnlySettersOfDeclaredFields() throws Exception {
        ClassPool pool = new ClassPool(true);
        var model = pool.get("com.taldevik.xcomponent.xmodel.core.Model");
        assertThat(ModelJavassist.modifyModelClass(model)).isTrue();
        assertThat(ModelJavassist.modifyModelClass(model)).isFalse();

        var line = pool.get("com.taldevik.xcomponent.xmodel.agent.model.Line");
        assertThat(ModelJavassist.modifyModelSubClass(line)).isTrue();
        line.toBytecode();
        assertThat(ModelJavassist.modifyModelSubClass(line)).isFalse();
        // Computed has a static setter and a setter without a field, so nothing qualifies and the
        // call returns false.
        assertThat(ModelJavassist.modifyModelSubClass(pool.get(Computed.class.getName()))).isFalse();
    }

    static class Computed extends Model {
        private static int count;

        public static void setCount(int count) {
            Computed.count = count;
        }

        public void setTotal(int total) {
        }
    }
}
