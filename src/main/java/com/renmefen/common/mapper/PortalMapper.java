/*
 * Queries for portal users and roles; the list queries take a parameter map and return each row as
 * a CommonEntity column map.
 */
package com.renmefen.common.mapper;

import com.renmefen.common.base.CommonEntity;

import java.util.List;
import java.util.Map;

/**
 * 门户用户与角色查询
 */
public interface PortalMapper {

	List<String> getRoles(String username);

	String findRoleIdByName(String name);

	String findNameByUsername(String username);

	List<CommonEntity> getAllRoles(Map<String, Object> params);

	List<CommonEntity> getAllUsers(Map params);

	List<CommonEntity> getOrganUsers(Map params);
}
