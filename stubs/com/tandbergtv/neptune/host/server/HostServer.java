/* Stand-in for the host application's server: embedded Jetty serving the compiled host page, the RPC services and the job pages. */
package com.tandbergtv.neptune.host.server;

import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import java.net.InetSocketAddress;

/** Starts the server on 127.0.0.1:{@code sites.port} (8080) over the war folder {@code sites.war} (target/war). */
public class HostServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("sites.port", 8080);
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.setResourceBase(System.getProperty("sites.war", "target/war"));
        context.setWelcomeFiles(new String[] {"index.html"});
        ServletHolder rpc = new ServletHolder(new HostRpcServlet());
        for (NeptuneRemoteService service : HostRpcServlet.getServices()) {
            context.addServlet(rpc, "/host/" + service.getRelativePath());
        }
        ServletHolder jobs = new ServletHolder(new JobPagesServlet());
        context.addServlet(jobs, "/pmm/jobListManagement.do");
        context.addServlet(jobs, "/pmm/jobManagement.do");
        context.addServlet(DefaultServlet.class, "/");
        server.setHandler(context);
        server.start();
        System.out.println("Sites host stand-in running: http://127.0.0.1:" + port + "/#Sites.View");
        server.join();
    }
}
