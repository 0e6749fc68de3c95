// Stand-in for the ultraman platform (stubs/ultraman-platform): starts a flow of the host by its code.
package com.xforceplus.ultraman.flows.automaticflow.api;

import java.util.Map;

public interface IAutomaticService {

    void invokeFlow(String flowCode, Map<String, Object> params);
}
