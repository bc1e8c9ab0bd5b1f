package com.renmefen.portal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stand-in for the portal's sign-in service, which is not part of this module. A request that names a
 * portal user (sys_user.username) puts that user's userId, userName and userOrgan into the HTTP session,
 * where the portal's sign-in leaves them for PortalService.getPortalInfo; an unknown user is refused.
 * It asks for no password: it only lets the module be tried and tested.
 */
@Controller
public class PortalSignInStub {

	@Autowired
	private DataSource dataSource;

	@RequestMapping("/portal/signin")
	@ResponseBody
	public Map<String, Object> signIn(@RequestParam String username, HttpSession session,
			HttpServletResponse response) {
		List<Map<String, Object>> users = new JdbcTemplate(dataSource)
				.queryForList("select id, username, organ from sys_user where username = ?", username);
		Map<String, Object> info = new HashMap<String, Object>();
		if (users.isEmpty()) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			info.put("error", "unknown portal user");
			return info;
		}
		info.put("userId", users.get(0).get("id"));
		info.put("userName", users.get(0).get("username"));
		info.put("userOrgan", users.get(0).get("organ"));
		for (Map.Entry<String, Object> entry : info.entrySet()) {
			session.setAttribute(entry.getKey(), entry.getValue());
		}
		return info;
	}
}
