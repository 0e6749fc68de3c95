/*
 * Scanned model; AccountNeighbor in the same package lets the rewritten Account be defined in the
 * JVM.
 */
package com.taldevik.xcomponent.xmodel.springboot.model;

import com.taldevik.xcomponent.xmodel.core.Model;
import com.taldevik.xcomponent.xmodel.core.ModelNeighborClass;

import lombok.Setter;

@Setter
public class Account extends Model {
    private String name;
    private int age;
}

@ModelNeighborClass
class AccountNeighbor {
}
