// Stand-in for the ultraman platform (stubs/ultraman-platform): the host's flow starter; records each flow invoked and its parameters.
package com.taldevik.xcomponent.stubs.ultraman;

import com.xforceplus.ultraman.flows.automaticflow.api.IAutomaticService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingAutomaticService implements IAutomaticService {

    private final List<Invocation> invocations = new CopyOnWriteArrayList<>();

    @Override
    public void invokeFlow(String flowCode, Map<String, Object> params) {
        invocations.add(new Invocation(flowCode, params));
    }

    public List<Invocation> getInvocations() {
        return invocations;
    }

    public record Invocation(String flowCode, Map<String, Object> params) {
    }
}
