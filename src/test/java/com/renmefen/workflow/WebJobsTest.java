/*
 * Spring MVC integration tests for the candidate pickers and the workflow config pages, run
 * against the full spring-context.xml with portal-users.sql loaded before each test. Each test
 * starts from a session obtained by signing in as zhangsan. It then sends requests on that session
 * and reads list and total from the paged JSON response. Query values holding Chinese text are
 * pre-encoded so that the controller's conversion from ISO-8859-1 back to UTF-8 recovers them.
 */
package com.renmefen.workflow;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renmefen.workflow.controller.UserAndRoleController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** Jobs 1-4: the candidate pickers and the workflow config pages. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-context.xml")
@Sql("/portal-users.sql")
public class WebJobsTest {

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private UserAndRoleController userAndRoleController;

	@Autowired
	private DataSource dataSource;

	private MockMvc mockMvc;

	private MockHttpSession session;

	@Before
	public void signIn() throws Exception {
		// Built per test: each test gets a fresh MockMvc over the shared application context.
		mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
		// The sign-in session is kept and reused because the user searches read the signed-in
		// user's id and organ from session attributes.
		session = (MockHttpSession) mockMvc.perform(get("/portal/signin").param("username", "zhangsan"))
				.andExpect(status().isOk()).andReturn().getRequest().getSession();
	}

	private JSONObject page(MockHttpServletRequestBuilder request) throws Exception {
		// Attaches the signed-in session and fails on any non-200 status; the body is read as
		// UTF-8 so that Chinese names compare correctly.
		String body = mockMvc.perform(request.session(session)).andExpect(status().isOk()).andReturn()
				.getResponse().getContentAsString(StandardCharsets.UTF_8);
		return JSON.parseObject(body);
	}

	/** The container decodes the query as ISO-8859-1; the controllers take the UTF-8 bytes back. */
	private static String asQueryValue(String value) {
		// Example: 科处 is six UTF-8 bytes, which become six ISO-8859-1 characters; the controller's
		// reverse conversion turns them back into 科处.
		return new String(value.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	}

	private static List<Object> column(JSONObject page, String name) {
		List<Object> values = new ArrayList<Object>();
		// Expects a list array of objects; a response without list makes getJSONArray return null
		// and the loop throw NullPointerException.
		for (Object row : page.getJSONArray("list")) {
			values.add(((JSONObject) row).get(name));
		}
		return values;
	}

	@Test
	public void rolesWhoseNameContainsTheCandidate() throws Exception {
		JSONObject page = page(get("/service/model/roles").param("candidate", asQueryValue("科处"))
				.param("pageNum", "1").param("pageSize", "10"));
		// Exactly one role name contains 科处 in the loaded data.
		assertEquals(Arrays.asList("科处审核"), column(page, "name"));

		// An empty candidate matches every role; with page size 1 the page holds one row while
		// total still counts both roles.
		page = page(get("/service/model/roles").param("candidate", "").param("pageNum", "1").param("pageSize", "1"));
		assertEquals(2, page.getIntValue("total"));
		assertEquals(1, page.getJSONArray("list").size());
	}

	@Test
	public void usersOtherThanTheSignedInOneAllOrOfTheSameOrgan() throws Exception {
		MockHttpServletRequestBuilder users = get("/service/model/users").param("candidate", "")
				.param("pageNum", "1").param("pageSize", "10");
		// The signed-in zhangsan is left out, and the other three users come back in this order.
		assertEquals(Arrays.asList("lisi", "wangwu", "zhaoliu"), column(page(users), "username"));
		// Candidate wang narrows the match to usernames that contain it.
		assertEquals(Arrays.asList("wangwu"), column(page(get("/service/model/users").param("candidate", "wang")
				.param("pageNum", "1").param("pageSize", "10")), "username"));

		// With isUserView false the controller is expected to return only lisi, the same-organ
		// case named in the test.
		ReflectionTestUtils.setField(userAndRoleController, "isUserView", false);
		// The controller bean lives in the cached test context and is shared with later tests, so
		// the flag is restored in finally even if the assertion fails.
		try {
			assertEquals(Arrays.asList("lisi"), column(page(users), "username"));
		} finally {
			ReflectionTestUtils.setField(userAndRoleController, "isUserView", true);
		}
	}

	@Test
	public void configIndexShowsTheConfigListPage() throws Exception {
		// Needs no session: only the forwarded JSP path is checked.
		mockMvc.perform(get("/report/workflow/config/index"))
				.andExpect(forwardedUrl("/WEB-INF/views/workflow/config/config-list.jsp"));
	}

	@Test
	public void configListPagesByItsParams() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Clears the table first so that the total of 3 is exact whatever earlier tests left
		// behind.
		jdbc.update("delete from rep_work_flow_config");
		jdbc.update("insert into rep_work_flow_config (report_code, work_flow_definition_key) values"
				+ " ('R001', 'process'), ('R002', 'process'), ('R003', 'process')");

		// Page 2 of size 2 over 3 rows holds only the third row, R003.
		JSONObject page = page(get("/report/workflow/config/config-list").param("pageNum", "2").param("pageSize", "2"));
		assertEquals(3, page.getIntValue("total"));
		JSONArray rows = page.getJSONArray("list");
		assertEquals(1, rows.size());
		assertEquals("R003", rows.getJSONObject(0).getString("reportCode"));
		assertEquals("process", rows.getJSONObject(0).getString("workFlowDefinitionKey"));
	}
}
