/*
 * Serves PortalService by passing each call to PortalMapper, reshaping the input or output where
 * needed. The two user searches first write the signed-in user's id into the caller's map, and the
 * organ search also writes the user's organ. Both values are read from the HTTP session through
 * getPortalInfo. Those searches therefore need a request bound to the thread, and they change the
 * map passed in.
 */
package com.renmefen.common.service.impl;

import com.renmefen.common.base.CommonEntity;
import com.renmefen.common.mapper.PortalMapper;
import com.renmefen.common.service.PortalService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Service("portalServiceImpl")
public class PortalServiceImpl implements PortalService {

	@Autowired
	private PortalMapper portalMapper;

	public String[] getRoles(String userId) {
		return portalMapper.getRoles(userId).toArray(new String[0]);
	}

	public String findRoleByRoleName(String roleName) {
		// strip removes single quotes only at the ends, so 'XX' becomes XX and an unquoted name
		// passes unchanged.
		return portalMapper.findRoleIdByName(StringUtils.strip(roleName, "'"));
	}

	public String findUserByUserId(String userId) {
		return portalMapper.findNameByUsername(userId);
	}

	public List<CommonEntity> getAllRoles(Map<String, Object> params) {
		return portalMapper.getAllRoles(params);
	}

	@SuppressWarnings("unchecked")
	public List<CommonEntity> getAllUserExceptLoginUserByPage(Map params) {
		params.put("loginUserId", getPortalInfo("userId"));
		return portalMapper.getAllUsers(params);
	}

	@SuppressWarnings("unchecked")
	public List<CommonEntity> getUsersExceptLoginUser(Map params) {
		params.put("loginUserId", getPortalInfo("userId"));
		params.put("loginUserOrgan", getPortalInfo("userOrgan"));
		return portalMapper.getOrganUsers(params);
	}

	public String getPortalInfo(String key) {
		// Throws IllegalStateException when no request is bound to the thread; an attribute that
		// was never set gives null.
		return (String) RequestContextHolder.currentRequestAttributes().getAttribute(key,
				RequestAttributes.SCOPE_SESSION);
	}
}
