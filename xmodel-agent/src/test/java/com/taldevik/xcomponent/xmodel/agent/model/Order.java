/*
 * Lombok setters record name and amount; setTotal has no matching field and records nothing.
 */
package com.taldevik.xcomponent.xmodel.agent.model;

import com.taldevik.xcomponent.xmodel.core.Model;

import lombok.Setter;

@Setter
public class Order extends Model {
    private String name;
    private int amount;

    public void setTotal(int total) {
    }
}
