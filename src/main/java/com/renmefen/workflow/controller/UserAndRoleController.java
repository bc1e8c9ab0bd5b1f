/*
 * Serves JSON lookups of candidate roles and users under /service/model, each returned as a
 * PageHelper page. Both handlers take the request parameters as a map and re-decode the candidate
 * parameter into a name or username filter. They then start paging, fetch the PortalService bean
 * from the Spring context by name, and wrap its list in a PageInfo. The users handler picks one of
 * two service queries from the PORTAL.SYSUSERVIEW.ABLE setting and turns a null result into an
 * empty page.
 */
package com.renmefen.workflow.controller;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.renmefen.common.base.BaseController;
import com.renmefen.common.base.CommonEntity;
import com.renmefen.common.service.PortalService;
import com.renmefen.common.utils.SpringContextHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 流程候选角色与用户查询接口
 */
@Controller
@RequestMapping(value="/service/model")
public class UserAndRoleController extends BaseController{

    @Override
    protected String getBaseUrl() {
        return null;
    }

    @Override
    protected String getBasePath() {
        return null;
    }

    /*
       为真时按分页查询除当前登录用户外的全部用户
    */
    @Value("${PORTAL.SYSUSERVIEW.ABLE}")
    private Boolean isUserView;
    /**
     * 简单分页查询处理角色
     * @param params 查询参数
     * @return JSON
     */

    @RequestMapping(value = "/roles")
    @ResponseBody
    public PageInfo<CommonEntity> getAllRoles(@RequestParam Map<String, Object> params) {
        try {
            // Requires a candidate parameter. Its text is turned back into ISO-8859-1 bytes and
            // read again as UTF-8, which restores UTF-8 query text that was decoded as Latin-1,
            // and the result is stored under name for the role query.
            params.put("name", new String(params.get("candidate").toString().getBytes("ISO-8859-1"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On this failure the query still runs, only without the name filter.
            logger.error(e.getMessage(), e);
        }
        // PageHelper reads the paging values from this same map and applies them to the next query
        // run on this thread, so no other query may run between here and the service call.
        PageHelper.startPage(params);
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        return new PageInfo<CommonEntity>(ps.getAllRoles(params));
    }


    /**
     * 分页查询除当前登录用户外的用户
     * @param params
     * @return JSON
     */
    @RequestMapping(value = "/users")
    @ResponseBody
    public PageInfo<CommonEntity> getAllUsers(@RequestParam Map params) {
        try {
            params.put("username", new String(params.get("candidate").toString().getBytes("ISO-8859-1"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(), e);
        }
        PageHelper.startPage(params);
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        // When the setting is true this branch returns, so the second startPage and the query
        // below run only when it is false.
        if(isUserView) {
            List<CommonEntity> result = ps.getAllUserExceptLoginUserByPage(params);
            if(result != null){
                return new PageInfo<CommonEntity>(result);
            }else {
                return new PageInfo<CommonEntity>(new ArrayList<CommonEntity>());
            }
        }
        PageHelper.startPage(params);
        List<CommonEntity> result = ps.getUsersExceptLoginUser(params);
        if(result != null){
            return new PageInfo<CommonEntity>(result);
        }else {
            return new PageInfo<CommonEntity>(new ArrayList<CommonEntity>());
        }
    }

}
