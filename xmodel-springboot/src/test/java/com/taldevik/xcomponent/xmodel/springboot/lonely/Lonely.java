/*
 * Model whose package has no neighbour class, so initialising the package fails.
 */
package com.taldevik.xcomponent.xmodel.springboot.lonely;

import com.taldevik.xcomponent.xmodel.core.Model;

import lombok.Setter;

@Setter
public class Lonely extends Model {
    private String name;
}
