/* Stand-in for the workflow message router. */
package com.tandbergtv.workflow.comm.routing;

public interface IRoutingService {
    void send(String message);
}
