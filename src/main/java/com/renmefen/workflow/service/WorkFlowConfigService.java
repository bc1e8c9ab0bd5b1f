/*
 * Spring service for WorkFlowConfig that adds one list query to the inherited ServiceMybatis
 * operations, delegating it to the injected WorkFlowConfigMapper.
 */
package com.renmefen.workflow.service;

import com.renmefen.common.base.CommonEntity;
import com.renmefen.common.base.ServiceMybatis;
import com.renmefen.workflow.mapper.WorkFlowConfigMapper;
import com.renmefen.workflow.model.WorkFlowConfig;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowConfigService extends ServiceMybatis<WorkFlowConfig> {
	
	@Autowired
	private WorkFlowConfigMapper workFlowConfigMapper;
	
	/**
	 * 分页查询流程配置列表
	 * @param params
	 * @return
	 */
	public List<CommonEntity> queryPageInfo(Map params) {
		// No filtering or paging logic here; the raw map's keys go to the mapper query unchanged.
		return workFlowConfigMapper.queryPageInfo(params);
	}
}
