/*
 * Serves the workflow configuration list under report/workflow/config. The index handler returns
 * the view name of the list page, and config-list answers with a JSON page of configuration
 * records.
 */
package com.renmefen.workflow.controller;

import com.github.pagehelper.PageInfo;
import com.renmefen.common.base.BaseController;
import com.renmefen.common.base.CommonEntity;
import com.renmefen.workflow.service.WorkFlowConfigService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作流配置Controller
 */
@Controller
@RequestMapping("report/workflow/config")
public class WorkFlowConfigController extends BaseController {

    @Autowired
    private WorkFlowConfigService workFlowConfigService;

    @Override
    protected String getBaseUrl() {
        return null;
    }

    @Override
    protected String getBasePath() {
        return null;
    }

    @RequestMapping("index")
    public String index(){
        return "/workflow/config/config-list";
    }

    @RequestMapping("config-list")
    @ResponseBody
    public PageInfo<CommonEntity> list(@RequestParam Map<String, Object> params){
        // The raw request parameters go straight to the service. PageInfo wraps the returned list
        // and carries page totals only when that list is a PageHelper page.
        List<CommonEntity> commonEntities = workFlowConfigService.queryPageInfo(params);
        return new PageInfo<>(commonEntities);
    }

}
