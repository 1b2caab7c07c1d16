/* Stand-in for the job management pages of the host's job manager: plain pages of a context's jobs or one job. */
package com.tandbergtv.neptune.host.server;

import com.ericsson.cms.sites.core.SiteStore;
import com.tandbergtv.watchpoint.pmm.entities.Job;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

/** Answers /pmm/jobListManagement.do and /pmm/jobManagement.do (method getJobs, showJobScheduleInfo, getJob). */
public class JobPagesServlet extends HttpServlet {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String method = req.getParameter("method");
        String title;
        List<Job> jobs;
        if ("getJob".equals(method)) {
            Job job = SiteStore.get().getJob(Long.parseLong(req.getParameter("id")));
            title = "Timer job " + req.getParameter("id");
            jobs = job == null ? Collections.<Job>emptyList() : Collections.singletonList(job);
        } else {
            String context = req.getParameter("contextId");
            title = ("getJobs".equals(method) ? "Jobs of context " : "Job schedule of context ") + context;
            jobs = SiteStore.get().getJobsByContext(Long.parseLong(context));
        }
        resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = resp.getWriter();
        out.println("<html><body><h3>" + title + "</h3>");
        if (jobs.isEmpty()) {
            out.println("<p>No jobs.</p>");
        } else {
            out.println("<table border=\"1\"><tr><th>Id</th><th>Name</th></tr>");
            for (Job job : jobs) {
                out.println("<tr><td>" + job.getId() + "</td><td>" + job.getName() + "</td></tr>");
            }
            out.println("</table>");
        }
        out.println("</body></html>");
    }
}
