/*
 * Integration tests of the review workflow. zhangsan submits a report, lisi reviews it at the
 * section stage and wangwu signs it at the director stage, and the rejection, withdrawal, history
 * and lookup paths are checked along the way. Before each service call the test signs in through
 * MockMvc and binds a request holding that session to the thread, because the service reads the
 * current user from session attributes. The bound request is cleared after each test so that no
 * user carries over. Each test uses its own business keys so that instances started elsewhere do
 * not show up in its lists.
 */
package com.renmefen.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.github.pagehelper.PageHelper;
import com.renmefen.workflow.model.WorkFlowDefination;
import com.renmefen.workflow.model.WorkFlowHistoricAcviti;
import com.renmefen.workflow.model.WorkFlowHistoricProcess;
import com.renmefen.workflow.model.WorkFlowHistoricTask;
import com.renmefen.workflow.model.WorkFlowModel;
import com.renmefen.workflow.model.WorkFlowReport;
import com.renmefen.workflow.model.WorkFlowTask;
import com.renmefen.workflow.service.WorkFlowService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ManagementService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.task.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Jobs 5-21: the review workflow, called on the bean report/workflowservice inside a request whose
 * session holds the portal user signed in through the sign-in stand-in.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-context.xml")
@Sql("/portal-users.sql")
public class WorkFlowServiceTest {

	/**
	 * Task names of the two review stages, as shown in to-do lists and history.
	 */
	private static final String SECTION = "科处审核";
	private static final String DIRECTOR = "主任签报";

	@Autowired
	private WebApplicationContext context;

	@Autowired
	@Qualifier("report/workflowservice")
	private WorkFlowService service;

	@Autowired
	private RuntimeService runtimeService;

	@Autowired
	private ManagementService managementService;

	@Autowired
	private RepositoryService repositoryService;

	private MockMvc mockMvc;

	@Before
	public void setUp() {
		mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@After
	public void tearDown() {
		// Removes the request that signIn bound, so the next test on this thread starts with no
		// signed-in user.
		RequestContextHolder.resetRequestAttributes();
	}

	private void signIn(String username) throws Exception {
		// Signing in through the web layer fills the session attributes that the portal service
		// reads, userId and userOrgan among them.
		MockHttpSession session = (MockHttpSession) mockMvc.perform(get("/portal/signin").param("username", username))
				.andExpect(status().isOk()).andReturn().getRequest().getSession();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		// The service is called outside MockMvc, so the session is bound to the current thread by
		// hand; each call replaces the user bound before.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	private static WorkFlowReport report(String businessKey) {
		WorkFlowReport report = new WorkFlowReport();
		report.setBusinessKey(businessKey);
		// Key process is the definition in processes/report.bpmn20.xml, as the definitions test
		// shows.
		report.setWorkFlowDefinitionKey("process");
		return report;
	}

	/** zhangsan submits the report; returns its process instance id. */
	private String submit(String businessKey) throws Exception {
		signIn("zhangsan");
		// The empty map passes no start variables; getId of the returned instance is the process
		// instance id.
		return service.startWorkFlow(report(businessKey), new HashMap<String, Object>(), "process").getId();
	}

	/** The user takes the stage's task of the report from the to-do list and approves it. */
	private void approveAs(String username, String stage, String businessKey, String comments) throws Exception {
		signIn(username);
		// Takes the first to-do task for that key and stage; if the user has none, get(0) throws
		// IndexOutOfBoundsException and the test fails.
		WorkFlowTask task = service.todoList(Arrays.asList(businessKey), stage).get(0);
		service.approve(task.getId(), task.getProcessInstanceId(), comments);
	}

	private WorkFlowHistoricTask statusOf(String businessKey) throws Exception {
		signIn("zhangsan");
		// Status is always read as zhangsan with null as the second argument, and exactly one row
		// per report key is expected.
		List<WorkFlowHistoricTask> list = service.getHistoryReportList(Arrays.asList(businessKey), null);
		assertEquals(1, list.size());
		return list.get(0);
	}

	@Test
	public void submitStartsEachReportAsTheSignedInUser() throws Exception {
		signIn("zhangsan");
		// Both reports start in one call, each under the signed-in user.
		service.submitWorkFlow(Arrays.asList(report("A-S1-20261201"), report("A-S2-20261201")));

		List<WorkFlowHistoricTask> list = service.getHistoryReportList(
				Arrays.asList("A-S1-20261201", "A-S2-20261201"), null);
		assertEquals(2, list.size());
		for (WorkFlowHistoricTask status : list) {
			assertTrue(status.isState());
			// A new submission can be withdrawn and is not locked, in director review or
			// cancelled.
			assertFalse(status.isLock() || status.isApply() || status.isCancel());
		}
		assertEquals("zhangsan", service.getProcessInstanceList("A-S1-20261201").get(0).getStartUserId());
		// The stored business key extends the report key with a hyphen and a suffix, so only the
		// prefix is checked.
		assertTrue(service.getProcessInstanceList("A-S1-20261201").get(0).getBusinessKey().startsWith("A-S1-20261201-"));
	}

	@Test
	public void approvedReportPassesBothReviewsAndFinishes() throws Exception {
		String key = "A-P1-20261201";
		String pid = submit(key);

		signIn("wangwu");
		// The section-stage task must not appear for wangwu; it appears for lisi below.
		assertTrue(service.todoList(Arrays.asList(key), SECTION).isEmpty());

		signIn("lisi");
		WorkFlowTask task = service.todoList(Arrays.asList(key), SECTION).get(0);
		// Reading as lisi yields a task assigned to lisi, with report code P1 taken from the key.
		assertEquals("lisi", task.getAssignee());
		assertEquals("P1", task.getReportCode());
		assertEquals(SECTION, service.getCurrentActivity(task.getId()));
		assertTrue(service.checkEqualsCurrentActivity(task.getId(), SECTION));
		service.approve(task.getId(), pid, "fine");

		// After approving, lisi finds the task in his done list with zhangsan as starter and his
		// own comment.
		WorkFlowTask done = service.doneList(Arrays.asList(key), SECTION).get(0);
		assertEquals("zhangsan", done.getStarter());
		assertEquals("fine", done.getComments());
		WorkFlowHistoricTask status = statusOf(key);
		// Once section review passes, the report is in director review and can no longer be
		// withdrawn.
		assertTrue(status.isApply());
		assertFalse(status.isState());

		approveAs("wangwu", DIRECTOR, key, "signed");
		status = statusOf(key);
		// After the director signs, the report is locked and the instance has ended.
		assertTrue(status.isLock());
		assertTrue(service.checkProInstanceComplete(pid));
	}

	@Test
	public void rejectedReportReturnsToItsSubmitterAndIsResubmitted() throws Exception {
		String key = "A-B1-20261201";
		String pid = submit(key);
		approveAs("lisi", SECTION, key, "fine");

		signIn("wangwu");
		WorkFlowTask task = service.todoList(Arrays.asList(key), DIRECTOR).get(0);
		// The director rejects; reject reports its outcome through Result.
		assertTrue(service.reject(task.getId(), pid, "redo").isSuccess());

		// The instance's current task is the submit task, given back to zhangsan.
		Task back = service.todoList(pid);
		assertEquals("提交", back.getName());
		assertEquals("zhangsan", back.getAssignee());
		// After rejection the process variable inputUser holds an empty string.
		assertEquals("", runtimeService.getVariable(pid, "inputUser"));
		signIn("zhangsan");
		// The rejected report appears once in zhangsan's list of returned reports.
		assertEquals(1, service.getHistoryReportBackList(Arrays.asList(key), null).size());

		// Resubmitting is an approve on the returned task; afterwards the report leaves the
		// returned list, cannot be withdrawn and is back in lisi's section queue.
		service.approve(back.getId(), pid, "redone");
		assertTrue(service.getHistoryReportBackList(Arrays.asList(key), null).isEmpty());
		assertFalse(statusOf(key).isState());
		signIn("lisi");
		assertEquals(1, service.todoList(Arrays.asList(key), SECTION).size());
	}

	@Test
	public void rejectListenerClaimsTheReturnedTaskForItsLastHandler() throws Exception {
		// Deploys a separate definition whose listener, on rejection, is expected to assign the
		// returned task to whoever last handled that node.
		repositoryService.createDeployment().addClasspathResource("reject-listener.bpmn20.xml").deploy();
		signIn("lisi");
		// Started as lisi, so lisi completes the first task before wangwu rejects.
		String pid = service.startWorkFlow(report("A-RL1-20261201"), new HashMap<String, Object>(), "rejectListener").getId();
		service.approve(service.todoList(pid).getId(), pid, "fine");

		signIn("wangwu");
		service.reject(service.todoList(pid).getId(), pid, "redo");
		Task back = service.todoList(pid);
		// The task goes back to node first and is assigned to lisi, who completed it before.
		assertEquals("first", back.getTaskDefinitionKey());
		assertEquals("lisi", back.getAssignee());
	}

	@Test
	public void withdrawnReportIsCancelled() throws Exception {
		String key = "A-W1-20261201";
		String pid = submit(key);
		// Withdraws the instance right after submission, giving the reason mistake.
		service.deleteProcessInstance(pid, "mistake");

		WorkFlowHistoricTask status = statusOf(key);
		assertTrue(status.isCancel());
		assertFalse(status.isLock());
		// The stored reason is the given text with the prefix 撤回_.
		assertEquals("撤回_mistake", status.getDeleteReason());
	}

	@Test
	public void processDefinitionsAndTaskNames() {
		// more than ten definitions: the key's latest version must be listed
		for (int i = 0; i < 10; i++) {
			// Ten redeployments of the same resource add ten versions of key process.
			repositoryService.createDeployment().addClasspathResource("processes/report.bpmn20.xml").deploy();
		}
		// latestVersion picks the highest version for the key; singleResult works because the
		// query is filtered to one key.
		String latest = repositoryService.createProcessDefinitionQuery().processDefinitionKey("process")
				.latestVersion().singleResult().getId();
		List<String> ids = new ArrayList<String>();
		// Asks for one page of ten definitions; the latest version must be among them.
		for (WorkFlowDefination definition : service.flowDefineList(1, 10, 0, 10).getList()) {
			ids.add(definition.getId());
		}
		// PageHelper keeps a pending page in a thread-local; null means the service cleared it, so
		// later queries on this thread are not paged.
		assertNull(PageHelper.getLocalPage());
		for (WorkFlowModel model : service.flowDefineList(new HashMap<String, Object>()).getList()) {
			ids.add(model.getId());
		}
		assertNull(PageHelper.getLocalPage());
		// The latest version must appear once in each list, twice in all.
		assertEquals(2, Collections.frequency(ids, latest));
		// Compared as sets, the names from getElements must be exactly these three.
		assertEquals(new HashSet<String>(Arrays.asList("提交", SECTION, DIRECTOR)),
				new HashSet<String>(service.getElements().values()));
	}

	@Test
	public void auditTrailAndMyProcesses() throws Exception {
		String pid = submit("A-H1-20261201");
		approveAs("lisi", SECTION, "A-H1-20261201", "fine");

		Map<String, String> params = new HashMap<String, String>();
		params.put("processInstanceId", pid);
		List<String> commented = new ArrayList<String>();
		for (WorkFlowHistoricAcviti activity : service.historyActInstanceList(params)) {
			// Only lisi's section activity carries the comment fine.
			if ("fine".equals(activity.getComments())) {
				commented.add(activity.getActivityName() + " " + activity.getAssignee());
			}
		}
		assertEquals(Collections.singletonList(SECTION + " lisi"), commented);
		// historyTaskList yields the director task and then the section task, in that order; the
		// native query yields only the section task.
		assertEquals(Arrays.asList(DIRECTOR, SECTION), names(service.historyTaskList(params)));
		assertEquals(Arrays.asList(SECTION), names(service.historyTaskNativeList(params)));

		signIn("zhangsan");
		params.put("pageNum", "1");
		params.put("pageSize", "1");
		params.put("offset", "0");
		// Both page keys and offset keys are set; the call must still return one row and leave no
		// PageHelper page behind.
		params.put("limit", "1");
		List<WorkFlowHistoricProcess> mine = service.getHistoryProcessInstance(params).getList();
		assertNull(PageHelper.getLocalPage());
		assertEquals(1, mine.size());
		// The single row must be the instance just submitted.
		assertEquals(pid, mine.get(0).getId());
	}

	/**
	 * Task names in list order, for comparing against expected stage sequences.
	 */
	private static List<String> names(List<WorkFlowHistoricTask> tasks) {
		List<String> names = new ArrayList<String>();
		for (WorkFlowHistoricTask task : tasks) {
			names.add(task.getName());
		}
		return names;
	}

	@Test
	public void lookUpsOfAProcessInstance() throws Exception {
		String pid = submit("A-L1-20261201");
		// getProcessInstance returns the business key, and that key maps back to the same instance
		// id.
		String businessKey = service.getProcessInstance(pid);
		assertTrue(businessKey.startsWith("A-L1-20261201-"));
		assertEquals(pid, service.getProcessInstanceIdByBusinessKey(businessKey));

		Task task = service.todoList(pid);
		// Right after submission the current node is the section stage.
		assertEquals(SECTION, service.getNameByTask(task.getId()).getName());
		// The first identity link of the section task must name group id 1.
		assertEquals("1", service.checkUserOrRoles(task.getId()).get(0).getGroupId());
		assertFalse(service.checkProInstanceComplete(pid));
	}

	@Test
	public void engineLooksUsersUpInThePortal() {
		// Runs inside the engine's command context to reach its user manager directly.
		User user = managementService.executeCommand(new Command<User>() {
			public User execute(CommandContext commandContext) {
				return commandContext.getUserIdentityManager().findUserById("lisi");
			}
		});
		// The engine's user lookup is expected to resolve lisi through the portal and return the
		// portal name as first name.
		assertEquals("李四", user.getFirstName());
	}
}
