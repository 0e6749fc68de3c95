/*
 * Model in a listed package; its Lombok setter records quantity.
 */
package com.taldevik.xcomponent.xmodel.agent.model;

import com.taldevik.xcomponent.xmodel.core.Model;

import lombok.Setter;

@Setter
public class Line extends Model {
    private int quantity;
}
