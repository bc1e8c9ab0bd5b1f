/*
 * Gives MyBatis access to WorkFlowConfig rows: inherited generic CRUD plus one map-driven list
 * query returning CommonEntity rows.
 */
package com.renmefen.workflow.mapper;

import com.renmefen.common.base.CommonEntity;
import com.renmefen.workflow.model.WorkFlowConfig;

import java.util.List;
import java.util.Map;

import tk.mybatis.mapper.common.Mapper;

public interface WorkFlowConfigMapper extends Mapper<WorkFlowConfig> {
	
	public List<CommonEntity> queryPageInfo(Map<String, Object> params);
	
}
