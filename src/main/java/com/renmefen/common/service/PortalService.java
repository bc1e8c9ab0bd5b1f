package com.renmefen.common.service;

import com.renmefen.common.base.CommonEntity;

import java.util.List;
import java.util.Map;

/**
 * 门户服务：门户的用户、角色、机构与当前登录信息
 */
public interface PortalService {

	/**
	 * @param userId 用户名（流程引擎中的用户ID）
	 * @return 用户的角色，每项格式为 "id,名称"
	 */
	String[] getRoles(String userId);

	/**
	 * @param roleName 角色名称，可带单引号，如 'XX'
	 * @return 角色ID
	 */
	String findRoleByRoleName(String roleName);

	/**
	 * @param userId 用户名（流程引擎中的用户ID）
	 * @return 用户姓名
	 */
	String findUserByUserId(String userId);

	/** 名称包含 params.name 的角色 */
	List<CommonEntity> getAllRoles(Map<String, Object> params);

	/** 用户名包含 params.username 的用户，不含当前登录用户 */
	List<CommonEntity> getAllUserExceptLoginUserByPage(Map params);

	/** 与当前登录用户同机构、用户名包含 params.username 的用户，不含当前登录用户 */
	List<CommonEntity> getUsersExceptLoginUser(Map params);

	/**
	 * @param key userId、userName 或 userOrgan
	 * @return 门户登录时存入会话的当前用户信息
	 */
	String getPortalInfo(String key);
}
