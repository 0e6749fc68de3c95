/*
 * Binds settings under the xarea prefix but declares no fields.
 */
package com.taldevik.xcomponent.xarea.domain.model.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "xarea")
public class XareaProperties {

}
