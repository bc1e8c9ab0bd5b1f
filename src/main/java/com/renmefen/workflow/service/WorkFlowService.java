/*
 * Runs a report-approval workflow on the Activiti engine. It starts process instances for reports,
 * claims and lists the current portal user's open and finished tasks at a given stage, approves,
 * rejects and withdraws instances, and reads instance, task and activity history for display.
 * Every method that acts for a user looks up the portalServiceImpl bean on each call and uses its
 * "userName" as start user, assignee or claimant, so the start, to-do, done and history queries
 * all match on that one value. Business keys are the report key plus "-" and a random suffix, and
 * the readers cut at the last "-" to match caller-supplied report code lists. PageHelper is only
 * used to carry totals and rows in PageInfo objects, while the engine's own listPage or a full
 * list does the slicing.
 */
package com.renmefen.workflow.service;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.renmefen.common.base.Result;
import com.renmefen.common.service.PortalService;
import com.renmefen.common.utils.DateUtils;
import com.renmefen.common.utils.SpringContextHolder;
import com.renmefen.workflow.model.WorkFlowDefination;
import com.renmefen.workflow.model.WorkFlowHistoricAcviti;
import com.renmefen.workflow.model.WorkFlowHistoricProcess;
import com.renmefen.workflow.model.WorkFlowHistoricTask;
import com.renmefen.workflow.model.WorkFlowModel;
import com.renmefen.workflow.model.WorkFlowReport;
import com.renmefen.workflow.model.WorkFlowTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Comment;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Spring bean registered under the explicit name "report/workflowservice". Callers that look it up
 * by name must use that string and not the default class-derived name.
 */
@Service("report/workflowservice")
public class WorkFlowService {

    /**
     * Uses getClass() rather than a class literal, so a subclass logs under its own name.
     */
    protected Logger       logger = LoggerFactory.getLogger(getClass());

    /**
     * Each engine facade is injected by Spring. Every query below is built fresh from them on each
     * call, so no per-request data is kept in instance fields.
     */
    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private IdentityService identityService;

    @Autowired
    private TaskService    taskService;

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private HistoryService historyService;

    @Autowired
    private ProcessEngine processEngine;

    @Autowired
    private ManagementService managementService;

    protected static Map<String, ProcessDefinition> PROCESS_DEFINITION_CACHE = new HashMap<>();

    /**
     * Runs all starts in one transaction on the manager named workflow_transactionManager, joining
     * a caller's transaction if one exists. An exception from any start propagates out and marks
     * that Spring transaction for rollback. The annotation only applies when the method is called
     * through the Spring proxy. An empty list starts nothing.
     */
    @Transactional(value = "workflow_transactionManager", propagation = Propagation.REQUIRED)
    public void submitWorkFlow(List<WorkFlowReport> wfrList) {
        Map<String, Object> variables = null;
        for (WorkFlowReport workFlowReport : wfrList) {
            // A new map is made for each report, so variables can never carry over from one
            // instance to the next. As built here it is empty, and instances start with no process
            // variables.
            variables = new HashMap<String, Object>();
            // The definition key is read from each report, so one batch can start instances of
            // different processes.
            startWorkFlow(workFlowReport, variables, workFlowReport.getWorkFlowDefinitionKey());
        }
    }

    /**
     * Resolves the latest active version of the definition with this key. If none exists,
     * singleResult yields null and the getId call below throws a NullPointerException. The started
     * instance is returned, so callers can read its id.
     */
    public ProcessInstance startWorkFlow(WorkFlowReport workflowReport, Map<String, Object> map, String key) {
        ProcessDefinition processDefinition = repositoryService.createProcessDefinitionQuery().active()
                .processDefinitionKey(key).latestVersion().singleResult();
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userId = ps.getPortalInfo("userName");

        // The engine records the authenticated id as the instance's start user.
        // getHistoryReportList and getHistoryProcessInstance later filter with startedBy on the
        // same portal "userName". The id is held per thread by the identity service, and it is not
        // cleared here.
        identityService.setAuthenticatedUserId(userId);
        // business key is "<report key>-<random suffix>"
        String random = RandomStringUtils.random(15, true, false);
        ProcessInstance processInstance = runtimeService.startProcessInstanceById(processDefinition.getId(),
                workflowReport.getBusinessKey() + "-" + random, map);
        logger.info(
                "----------流程Id为" + processInstance.getProcessInstanceId() + "流程发起人是-------" + userId);
        return processInstance;
    }


    /**
     * Lists the report instances the current user started, newest first, keeping those whose
     * business key without its suffix appears in reportCodeList. Each kept instance is mapped to a
     * row with state, lock, cancel and apply flags derived from its task history.
     */
    public List<WorkFlowHistoricTask> getHistoryReportList(List reportCodeList, Map params) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < reportCodeList.size(); i++) {
            buf.append("'");
            Object object = reportCodeList.get(i);
            buf.append(object + "',");
        }
        int lastIndexOf = buf.lastIndexOf(",");
        buf.toString().substring(0, lastIndexOf);

        List<WorkFlowHistoricTask> results = new ArrayList<WorkFlowHistoricTask>();
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userId = ps.getPortalInfo("userName");

        // This reads every instance the user ever started, without paging, before filtering by
        // report code, so the work grows with the user's history.
        List<HistoricProcessInstance> hpi = historyService.createHistoricProcessInstanceQuery()
                .startedBy(userId).orderByProcessInstanceStartTime().desc().list();
        for (HistoricProcessInstance historicProcessInstance : hpi) {
            // Keys made by startWorkFlow always contain "-". A key without one would give index
            // -1, and substring would throw.
            int index = historicProcessInstance.getBusinessKey().lastIndexOf("-");
            String businessKey = historicProcessInstance.getBusinessKey().substring(0, index);
            // List.contains compares with equals, so reportCodeList must hold the same String
            // forms as the stripped keys.
            if (reportCodeList.contains(businessKey)) {
                WorkFlowHistoricTask workflowtask = new WorkFlowHistoricTask();
                workflowtask.setState(false);
                // Counts every "科处审核" task the instance ever had and the open ones among them.
                // State becomes true only on a first, still-open pass. With 1 task in total and 1
                // open, state is true. After a return and re-entry there are 2 in total, so state
                // stays false.
                List<HistoricTaskInstance> sectionTasks = historyService.createHistoricTaskInstanceQuery()
                        .processInstanceId(historicProcessInstance.getId()).taskName("科处审核").list();
                List<HistoricTaskInstance> openSectionTasks = historyService.createHistoricTaskInstanceQuery()
                        .processInstanceId(historicProcessInstance.getId())
                        .taskName("科处审核").unfinished().list();
                if (sectionTasks != null && sectionTasks.size() < 2 && openSectionTasks != null && openSectionTasks.size() == 1) {
                    workflowtask.setState(true);
                }
                workflowtask.setLock(false);
                // A finished history record sets lock. When the delete reason contains the "撤回_"
                // prefix that deleteProcessInstance adds, the row is instead unlocked and marked
                // cancelled.
                HistoricProcessInstance finishedInstance = historyService.createHistoricProcessInstanceQuery()
                        .processInstanceId(historicProcessInstance.getId()).finished()
                        .singleResult();
                if (finishedInstance != null) {
                    workflowtask.setLock(true);
                    if (finishedInstance.getDeleteReason() != null&&finishedInstance.getDeleteReason().contains("撤回_")) {
                        workflowtask.setLock(false);
                        workflowtask.setCancel(true);
                    }
                }
                workflowtask.setApply(false);
                // An open "主任签报" task sets apply. The name is then taken from the instance's only
                // unfinished task. singleResult raises an engine exception if the instance has
                // more than one unfinished task at that moment.
                List<HistoricTaskInstance> applytask = historyService.createHistoricTaskInstanceQuery()
                        .processInstanceId(historicProcessInstance.getId())
                        .unfinished().taskName("主任签报").list();
                if (applytask != null) {
                    if(applytask.size() > 0){
                        workflowtask.setApply(true);
                        HistoricTaskInstance histask = historyService.createHistoricTaskInstanceQuery()
                                .processInstanceId(historicProcessInstance.getId())
                                .unfinished().singleResult();
                        logger.info("历史流程实例ID----------"+histask.getProcessInstanceId());
                        workflowtask.setName(histask.getName());
                    }
                }
                workflowtask.setProcessInstanceId(historicProcessInstance.getId());
                // Stores the report key without the random suffix, matching the form the caller
                // passed in reportCodeList.
                workflowtask.setBusinessKey(businessKey);
                workflowtask.setStartTime(DateUtils.formatDateTime(historicProcessInstance.getStartTime()));
                // Running instances have no end time, and the row gets an empty string. A null
                // delete reason is shown as "处理中".
                workflowtask.setEndTime(
                        historicProcessInstance.getEndTime() == null ? ""
                                : DateUtils.formatDateTime(historicProcessInstance.getEndTime()));
                workflowtask.setDeleteReason(historicProcessInstance.getDeleteReason() == null ? "处理中"
                        : historicProcessInstance.getDeleteReason());
                results.add(workflowtask);
            }
        }
        // Logs the whole result as JSON at debug level, which only appears when debug logging is
        // on for this class.
        logger.debug(JSON.toJSONString(results));
        return results;
    }


    /**
     * For each report code, finds "提交" tasks assigned to the current user in instances whose
     * business key starts with that code, newest task id first. The LIKE is a prefix match, so
     * code "R1" also matches keys beginning "R10".
     */
    public List<WorkFlowHistoricTask> getHistoryReportBackList(List reportCodeList, Map params) {
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userId = ps.getPortalInfo("userName");

        List<WorkFlowHistoricTask> results = new ArrayList<WorkFlowHistoricTask>();
        for (int i = 0; i < reportCodeList.size(); i++) {
            String businessKey = reportCodeList.get(i).toString()+"%";
            List<HistoricTaskInstance> tasks = historyService.createHistoricTaskInstanceQuery()
                .processInstanceBusinessKeyLike(businessKey)
                .taskName("提交")
                .taskAssignee(userId)
                .orderByTaskId().desc()
                .list();

            for(HistoricTaskInstance historicTaskInstance : tasks){
                // Only open tasks are kept. Because of this filter, the endTime set below is
                // always the empty string.
                if(historicTaskInstance.getEndTime() == null){
                    WorkFlowHistoricTask workflowtask = new WorkFlowHistoricTask();
                    workflowtask.setState(true);
                    workflowtask.setLock(false);
                    workflowtask.setProcessInstanceId(historicTaskInstance.getId());
                    // The row carries the code as the caller passed it, not the instance's full
                    // business key.
                    workflowtask.setBusinessKey(reportCodeList.get(i).toString());
                    workflowtask.setStartTime(DateUtils.formatDateTime(historicTaskInstance.getStartTime()));
                    workflowtask.setEndTime(historicTaskInstance.getEndTime() == null ? "" : DateUtils.formatDateTime(historicTaskInstance.getEndTime()));
                    workflowtask.setDeleteReason(historicTaskInstance.getDeleteReason() == null ? "处理中" : historicTaskInstance.getDeleteReason());
                    results.add(workflowtask);
                }
            }
        }
        return results;
    }

    /**
     * Counts latest-version definitions by loading the full list, then has the engine return only
     * rows offset to offset+limit. pageNum and pageSize do not affect which rows are fetched. The
     * returned PageInfo carries the full count as total and only the fetched rows as its list.
     */
    public PageInfo<WorkFlowDefination> flowDefineList(int pageNum, int pageSize, int offset,
                                                       int limit) {
        int count = repositoryService.createProcessDefinitionQuery().latestVersion().list().size();
        List<ProcessDefinition> list = repositoryService.createProcessDefinitionQuery().latestVersion()
                .listPage(offset, limit);

        ArrayList<WorkFlowDefination> flowProcessDefinitionList = new ArrayList<WorkFlowDefination>();
        for (ProcessDefinition processDefinition : list) {
            WorkFlowDefination flowProcessDefinition = new WorkFlowDefination();
            flowProcessDefinition.setDeploymentId(processDefinition.getDeploymentId());
            flowProcessDefinition.setId(processDefinition.getId());
            flowProcessDefinition.setKey(processDefinition.getKey());
            flowProcessDefinition.setVersion(processDefinition.getVersion());
            flowProcessDefinition.setName(processDefinition.getName());
            flowProcessDefinition.setDiagramResourceName(processDefinition.getDiagramResourceName());
            flowProcessDefinitionList.add(flowProcessDefinition);
        }
        PageHelper.startPage(pageNum, pageSize);
        PageInfo<WorkFlowDefination> pageinfo = new PageInfo<WorkFlowDefination>();
        pageinfo.setTotal(count);
        pageinfo.setList(flowProcessDefinitionList);
        // no query follows to take the page, so it must not stay on the thread
        PageHelper.clearPage();

        return pageinfo;
    }

    /**
     * Goes from task to process definition and from instance to its current activity id, then
     * compares that activity's "name" property with activityName. An unknown task id or an ended
     * instance makes a singleResult return null, and the method throws. A null name property also
     * throws on equals.
     */
    public boolean checkEqualsCurrentActivity(String taskId, String activityName) {
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        String processDefinitionId = task.getProcessDefinitionId();
        // The cast relies on the engine returning its ProcessDefinitionEntity implementation,
        // which has findActivity to look up activities by id.
        ProcessDefinitionEntity processDefinitionEntity = (ProcessDefinitionEntity) repositoryService
                .getProcessDefinition(processDefinitionId);
        String processInstanceId = task.getProcessInstanceId();
        ProcessInstance pi = runtimeService.createProcessInstanceQuery()
                .processInstanceId(processInstanceId).singleResult();
        String activityId = pi.getActivityId();

        ActivityImpl activityImpl = processDefinitionEntity.findActivity(activityId);
        List<Execution> executions = runtimeService.createExecutionQuery()
                .processInstanceId(processInstanceId).activityId(activityImpl.getId()).list();
        return activityImpl.getProperty("name").equals(activityName);
    }

    /**
     * Follows the same task, definition, instance and activity path as checkEqualsCurrentActivity,
     * but returns the current activity's name. It has the same failure on unknown ids.
     */
    public String getCurrentActivity(String taskId) {
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        String processDefinitionId = task.getProcessDefinitionId();
        ProcessDefinitionEntity processDefinitionEntity = (ProcessDefinitionEntity) repositoryService
                .getProcessDefinition(processDefinitionId);
        String processInstanceId = task.getProcessInstanceId();
        ProcessInstance pi = runtimeService.createProcessInstanceQuery()
                .processInstanceId(processInstanceId).singleResult();
        String activityId = pi.getActivityId();
        ActivityImpl activityImpl = processDefinitionEntity.findActivity(activityId);
        List<Execution> executions = runtimeService.createExecutionQuery()
                .processInstanceId(processInstanceId).activityId(activityImpl.getId()).list();
        return (String) activityImpl.getProperty("name");
    }

    /**
     * Claims for the current user every active task at this stage that belongs to the given
     * reports and is offered to one of the user's role groups. It then lists all of the user's
     * active tasks at the stage and keeps those that fillField matches to reportCodeList. Opening
     * the to-do list therefore takes ownership of group tasks.
     */
    public List<WorkFlowTask> todoList(List reportCodeList, String stage) {
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        ps.getPortalInfo("userOrgan");
        String userId = ps.getPortalInfo("userId");
        String userName = ps.getPortalInfo("userName");
        String[] roles = ps.getRoles(userName);
        // claim the stage's tasks offered to any of the user's role groups
        for (int j = 0; j < reportCodeList.size(); j++) {
            String businessKey = (String)reportCodeList.get(j) + "%";
            for (int i = 0; i < roles.length; i++) {
                // Each role string is split as "<group id>,<name>", for example "G1,Auditors"
                // gives group id "G1". A role string with no comma makes index 1 throw
                // ArrayIndexOutOfBoundsException.
                String name = roles[i].split(",")[1];
                String id = roles[i].split(",")[0];
                List<Task> list = taskService.createTaskQuery().processInstanceBusinessKeyLike(businessKey)
                        .taskCandidateGroup(id).active().taskName(stage).list();
                for (Task task : list) {
                    // Claiming makes userName the assignee, so the task shows up in the
                    // taskCandidateOrAssigned query below. Activiti's claim throws if another user
                    // already holds the task, and that aborts the whole listing.
                    taskService.claim(task.getId(), userName);
                }
            }
        }
        // This query is not limited by business key, which is why fillField filters each task by
        // report code afterwards.
        List<Task> tasks = taskService.createTaskQuery().taskCandidateOrAssigned(userName)
                .active().taskName(stage).list();
        List<WorkFlowTask> results = new ArrayList<WorkFlowTask>();
        for (Task task : tasks) {
            WorkFlowTask wft = fillField(reportCodeList,task.getProcessInstanceId());

            if(wft == null){
                continue;
            }

            // The definition is read once per task, so a long list means one repository lookup for
            // each row.
            String name = repositoryService.getProcessDefinition(task.getProcessDefinitionId()).getName();
            wft.setProcessDefinitionName(name);
            wft.setId(task.getId());
            wft.setProcessInstanceId(task.getProcessInstanceId());
            wft.setName(task.getName());
            wft.setExecutionId(task.getExecutionId());
            wft.setCreateTime(
                    DateUtils.formatDate(task.getCreateTime(), "yyyy-MM-dd:HH:mm:ss"));
            wft.setTaskDefinitionKey(task.getTaskDefinitionKey());
            wft.setProcessDefinitionId(task.getProcessDefinitionId());
            // An active task means its instance is still running, so the unfinished list has at
            // least one entry and get(0) is safe to call here.
            String startUserId = historyService.createHistoricProcessInstanceQuery()
                    .processInstanceId(task.getProcessInstanceId()).unfinished().list().get(0)
                    .getStartUserId();
            wft.setStarter(startUserId);
            wft.setAssignee(task.getAssignee());
            results.add(wft);
        }
        return results;
    }

    // business key format: "<organ>-<report code>-<report date>-<random suffix>"
    private WorkFlowTask fillField(List reportCodeList,String processInstanceId) {
        WorkFlowTask wft = null;
        // Reads the business key from history, so this works for running and ended instances.
        String businessKey = this.getProcessInstance(processInstanceId);
        // The key without its suffix must equal an entry in reportCodeList. Only then is it split
        // on "-" into organ, code and date. For example, "O1-R1-D1-abcdefghijklmno" has the prefix
        // "O1-R1-D1", giving organ O1, code R1 and date D1. A null result tells the callers to
        // skip the task.
        if(reportCodeList.contains(businessKey.substring(0, businessKey.lastIndexOf("-")))){
            wft = new WorkFlowTask();
            String[] key = businessKey.split("-");
            wft.setReportCode(key[1]);
            wft.setReportDate(key[2]);
            wft.setReportOrgan(key[0]);
        }
        return wft;
    }

    public List<WorkFlowTask> doneList(List reportCodeList, String stage) {
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userName = ps.getPortalInfo("userName");
        String userId = ps.getPortalInfo("userId");
        ps.getRoles(userId);
        List<WorkFlowTask> results = new ArrayList<WorkFlowTask>();
        for (int j = 0; j < reportCodeList.size(); j++) {
            String businessKey = (String) reportCodeList.get(j) + "%";
            List<HistoricTaskInstance> tasks = historyService.createHistoricTaskInstanceQuery()
                    .processInstanceBusinessKeyLike(businessKey)
                    .taskName(stage).taskAssignee(userName).orderByTaskId().desc().finished().list();
            for (HistoricTaskInstance task : tasks) {
                WorkFlowTask wft = fillField(reportCodeList,task.getProcessInstanceId());

                if(wft == null){
                    continue;
                }

                // A null definition name becomes an empty string.
                String definationname = repositoryService.getProcessDefinition(task.getProcessDefinitionId()).getName() != null ? repositoryService.getProcessDefinition(task.getProcessDefinitionId()).getName() : "";
                wft.setProcessDefinitionName(definationname);
                wft.setId(task.getId());
                wft.setProcessInstanceId(task.getProcessInstanceId());
                wft.setName(task.getName());
                wft.setExecutionId(task.getExecutionId());
                wft.setCreateTime(DateUtils.formatDate(task.getCreateTime(), "yyyy-MM-dd:HH:mm:ss"));
                // approve and reject set the due date to the time of action, so for their tasks
                // this column shows when the user acted.
                wft.setDueDate(task.getDueDate() == null ? "" : DateUtils.formatDateTime(task.getDueDate()));
                wft.setTaskDefinitionKey(task.getTaskDefinitionKey());
                wft.setProcessDefinitionId(task.getProcessDefinitionId());
                // Reads the instance's start user by id, with a null start user becoming an empty
                // string.
                String startUserId = historyService.createHistoricProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult().getStartUserId() == null ? "" : historyService.createHistoricProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult().getStartUserId();
                wft.setStarter(startUserId);
                wft.setAssignee(task.getAssignee());
                // Only the first comment in the list the engine returns is shown, and it is kept
                // as the row's comments.
                List<Comment> taskComments = taskService.getTaskComments(task.getId());
                if (taskComments != null && taskComments.size() > 0) {
                    wft.setComments(taskComments.get(0).getFullMessage());
                }

                results.add(wft);
            }
        }
        // Logs the stage and all rows as JSON at info level on every call.
        this.logger.info("stage="+stage+JSON.toJSONString(results));
        return results;
    }


    /**
     * Removes the running instance from the runtime. History is kept with the given reason,
     * prefixed with "撤回_". getHistoryReportList looks for that prefix to mark the instance
     * cancelled instead of locked.
     */
    public void deleteProcessInstance(String processInstanceId, String deleteReason) {
        logger.info("------------删除流程------------");
        deleteReason = "撤回_"+deleteReason;
        runtimeService.deleteProcessInstance(processInstanceId, deleteReason);
    }

    /**
     * Returns the full business key, including its random suffix. An unknown id makes singleResult
     * null, and getBusinessKey throws.
     */
    public String getProcessInstance(String processInstanceId) {
        HistoricProcessInstance processInstance=historyService
                .createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .singleResult();
        return processInstance.getBusinessKey();
    }

    /**
     * Runs native SQL on the ACT_HI_PROCINST history table. The key is bound as a parameter with
     * "%" appended, making it a prefix match. Results come newest first and include both running
     * and ended instances.
     */
    public List<HistoricProcessInstance> getProcessInstanceList(String businessKey) {
        return historyService
                .createNativeHistoricProcessInstanceQuery()
                .sql("select * from ACT_HI_PROCINST where BUSINESS_KEY_ like #{businessKey} order by start_time_ desc")
                .parameter("businessKey", businessKey + "%")
                .list();
    }

    /**
     * Loads all definitions in ascending version order, keeps one per key, and maps each to an id
     * and name row. For example, versions 1, 2 and 3 of key k leave only version 3 in the map. The
     * row order follows HashMap iteration and is not sorted.
     */
    public PageInfo<WorkFlowModel> flowDefineList(Map<String, Object> params) {
        ProcessDefinitionQuery query = repositoryService.createProcessDefinitionQuery();
        query.orderByProcessDefinitionVersion().asc();
        List<ProcessDefinition> list = query.list();
        // keep one definition per key, the highest version wins
        Map<String, ProcessDefinition> map = new HashMap<String, ProcessDefinition>();
        for (ProcessDefinition pd : list) {
            map.put(pd.getKey(), pd);
        }
        ArrayList<ProcessDefinition> lastList = new ArrayList<ProcessDefinition>(map.values());
        ArrayList<WorkFlowModel> flowProcessDefinitionList = new ArrayList<WorkFlowModel>();
        for (ProcessDefinition processDefinition : lastList) {
            logger.info(processDefinition.getName() + " " + processDefinition.getVersion());
            WorkFlowModel flowProcessDefinition = new WorkFlowModel();
            flowProcessDefinition.setId(processDefinition.getId());
            flowProcessDefinition.setName(processDefinition.getName());
            flowProcessDefinitionList.add(flowProcessDefinition);
        }
        // The list is a plain ArrayList and not a PageHelper page, so PageInfo wraps all rows as
        // one page. The page set by startPage is cleared before any query could use it.
        PageHelper.startPage(1, 10);
        PageInfo<WorkFlowModel> pageinfo = new PageInfo<WorkFlowModel>(flowProcessDefinitionList);
        PageHelper.clearPage();
        return pageinfo;
    }


    /**
     * Completes the task as approved, setting process variable "pass" to "ok", where reject sets
     * "back". claim throws if another user already holds the task. The comment and due date are
     * written before complete, while the task still exists at runtime.
     */
    public void approve(String taskId, String processInstanceId, String comments) {
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("pass", "ok");

        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userId = ps.getPortalInfo("userName");
        taskService.claim(taskId, userId);
        taskService.setAssignee(taskId, userId);
        // Sets the due date to the current time, going through DateUtils' string format and back.
        // doneList and historyTaskList display this value.
        taskService.setDueDate(taskId, DateUtils.parseDate(DateUtils.getDateTime()));
        taskService.addComment(taskId, processInstanceId, comments);
        taskService.complete(taskId, variables);
    }

    /**
     * Completes the task with "pass" set to "back". Unlike approve it does not call claim, and
     * setAssignee replaces any current assignee without a check. The success Result is returned
     * whenever no exception is thrown.
     */
    public Result reject(String taskId, String processInstanceId, String comments) {
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("pass", "back");

        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userId = ps.getPortalInfo("userName");
        taskService.setAssignee(taskId, userId);
        taskService.addComment(taskId, processInstanceId, comments);
		taskService.setDueDate(taskId, DateUtils.parseDate(DateUtils.getDateTime()));

        // the process hands the returned 提交 task to its initiator
        taskService.complete(taskId, variables);
        return Result.successResult("操作成功!");
    }

    /**
     * Needs the exact full business key, random suffix included, because it is an exact match. No
     * running instance gives null, and the method then throws. More than one gives an engine
     * exception.
     */
    public String getProcessInstanceIdByBusinessKey(String businessKey) {
        ProcessInstance pi = runtimeService.createProcessInstanceQuery()
                .processInstanceBusinessKey(businessKey).singleResult();
        return pi.getProcessInstanceId();
    }

    /**
     * Maps each user-task id to its name expression text in the latest active definition with key
     * "process". The cast to RepositoryServiceImpl reaches the deployed definition's task
     * definitions. If no such definition is deployed, the map stays empty.
     */
    public Map<String, String> getElements(){
        ProcessDefinition processDefinition = repositoryService.createProcessDefinitionQuery().processDefinitionKey("process").latestVersion().active().singleResult();
        Map<String, String> map = new HashMap<String, String>();
        if(processDefinition != null && !StringUtils.isEmpty(processDefinition.getId())){
            ProcessDefinitionEntity processDefinitionEntity = (ProcessDefinitionEntity)((RepositoryServiceImpl)repositoryService).getDeployedProcessDefinition(processDefinition.getId());

            Map<String, TaskDefinition> taskDefinitions = processDefinitionEntity.getTaskDefinitions();
            for(String key : taskDefinitions.keySet()){
                String value = taskDefinitions.get(key).getNameExpression().getExpressionText();
                logger.info("=============="+ value);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Lists all activities of one instance, newest start first. params must contain
     * "processInstanceId", or toString on null throws.
     */
    public List<WorkFlowHistoricAcviti> historyActInstanceList(Map params) {
        List<HistoricActivityInstance> list = historyService.createHistoricActivityInstanceQuery()
                .processInstanceId(params.get("processInstanceId").toString())
                .orderByHistoricActivityInstanceStartTime().desc().list();
        List<WorkFlowHistoricAcviti> results= new ArrayList<WorkFlowHistoricAcviti>();
        if(list != null && list.size()>0){
            for(HistoricActivityInstance hai: list){
                WorkFlowHistoricAcviti wha=new WorkFlowHistoricAcviti();
                wha.setActivityId(hai.getActivityId());
                wha.setActivityName(hai.getActivityName());
                wha.setAssignee(hai.getAssignee());
                wha.setProcessInstanceId(hai.getProcessInstanceId());
                if(hai.getDurationInMillis() != null){
                    // Integer division turns milliseconds into whole minutes, rounding down. For
                    // example, 150000 ms becomes 2, and anything under 60000 ms becomes 0.
                    wha.setDurationInMillis(hai.getDurationInMillis()/(1000*60));
                }
                if(hai.getStartTime() != null){
                    wha.setStartTime(DateUtils.formatDate(hai.getStartTime(), "yyyy-MM-dd:HH:mm:ss"));
                }
                if(hai.getEndTime() != null){
                    wha.setEndTime(DateUtils.formatDate(hai.getEndTime(), "yyyy-MM-dd:HH:mm:ss"));
                }
                List<Comment> taskComments = taskService.getTaskComments(hai.getTaskId());
                if (taskComments != null && taskComments.size() > 0) {
                    wha.setComments(taskComments.get(0).getFullMessage());
                }
                results.add(wha);
            }
        }
        return results;
    }

    /**
     * Returns one page of the instances the current user started, newest first. The engine does
     * the slicing from "offset" and "limit" in params, and the total comes from a separate count.
     * A missing or non-numeric offset or limit throws NumberFormatException.
     */
    public PageInfo<WorkFlowHistoricProcess> getHistoryProcessInstance(
            Map<String, String> params) {
        PageHelper.startPage(params);
        Integer offset = Integer.valueOf(params.get("offset"));
        Integer limit = Integer.valueOf(params.get("limit"));
        PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
        String userId = ps.getPortalInfo("userName");
        long count = historyService.createHistoricProcessInstanceQuery().startedBy(userId)
                .orderByProcessInstanceStartTime().desc().count();
        List<HistoricProcessInstance> hpi = historyService.createHistoricProcessInstanceQuery()
                .startedBy(userId).orderByProcessInstanceStartTime().desc().listPage(offset,
                        limit);
        List<WorkFlowHistoricProcess> results= new ArrayList<WorkFlowHistoricProcess>();
        if(hpi != null && hpi.size()>0){
            for(HistoricProcessInstance historicProcessInstance: hpi){
                WorkFlowHistoricProcess whi=new WorkFlowHistoricProcess();
                whi.setId(historicProcessInstance.getId());
                whi.setProcessDefinitionId(historicProcessInstance.getProcessDefinitionId());
                whi.setProcessDefinitionName(historicProcessInstance.getProcessDefinitionName());
                whi.setBusinessKey(historicProcessInstance.getBusinessKey());
                whi.setDeleteReason(historicProcessInstance.getDeleteReason());
                whi.setDescription(historicProcessInstance.getDescription());
                if(historicProcessInstance.getDurationInMillis() != null){
                    whi.setDurationInMillis(historicProcessInstance.getDurationInMillis()/(1000*60));
                }
                if(historicProcessInstance.getStartTime() != null){
                    whi.setStartTime(DateUtils.formatDate(historicProcessInstance.getStartTime(), "yyyy-MM-dd:HH:mm:ss"));
                }
                if(historicProcessInstance.getEndTime() != null){
                    whi.setEndTime(DateUtils.formatDate(historicProcessInstance.getEndTime(), "yyyy-MM-dd:HH:mm:ss"));
                }
                whi.setStartUserId(historicProcessInstance.getStartUserId());
                results.add(whi);
            }
        }
        // The page is filled by hand with the engine's rows and count. The page started on this
        // thread is cleared before returning.
        PageInfo<WorkFlowHistoricProcess> page = new PageInfo<WorkFlowHistoricProcess>();
        page.setList(results);
        page.setTotal(count);
        PageHelper.clearPage();
        return page;
    }

    /**
     * Lists every task of one instance, newest start first, with the first comment of each. When a
     * due date is set it is written to endTime after the end time, so it takes precedence. For
     * tasks completed by approve or reject it holds the time of action.
     */
    public List<WorkFlowHistoricTask> historyTaskList(Map<String, String> params) {
        List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery()
                .processInstanceId(params.get("processInstanceId").toString()).orderByHistoricTaskInstanceStartTime()
                .desc().list();
        List<WorkFlowHistoricTask> results = new ArrayList<WorkFlowHistoricTask>();
        for(HistoricTaskInstance htt:list){
            WorkFlowHistoricTask wht=new WorkFlowHistoricTask();
            wht.setAssignee(htt.getAssignee());
            wht.setDeleteReason(htt.getDeleteReason());
            if(htt.getStartTime() != null){
                wht.setStartTime(DateUtils.formatDate(htt.getStartTime(), "yyyy-MM-dd:HH:mm:ss"));
            }
            if(htt.getEndTime() != null){
                wht.setEndTime(DateUtils.formatDate(htt.getEndTime(), "yyyy-MM-dd:HH:mm:ss"));
            }
            if(htt.getDueDate() != null){
                wht.setEndTime(DateUtils.formatDate(htt.getDueDate(), "yyyy-MM-dd:HH:mm:ss"));
            }
            wht.setId(htt.getId());
            wht.setName(htt.getName());
            wht.setProcessInstanceId(htt.getProcessInstanceId());
            List<Comment> taskComments = taskService.getTaskComments(htt.getId());
            if (taskComments != null && taskComments.size() > 0) {
                wht.setComments(taskComments.get(0).getFullMessage());
            }
            results.add(wht);
        }
        return results;
    }

    /**
     * Native SQL on the ACT_HI_TASKINST history table returns only tasks of the instance that have
     * ended, latest end first. Rows are mapped the same way as in historyTaskList, including the
     * due date taking precedence in endTime.
     */
    public List<WorkFlowHistoricTask> historyTaskNativeList(Map<String, String> params) {
        List<HistoricTaskInstance> list = historyService.createNativeHistoricTaskInstanceQuery()
                .sql("select * from ACT_HI_TASKINST where PROC_INST_ID_=#{processInstanceId}" +
                        " and end_time_ is not null order by end_time_ desc ")
                .parameter("processInstanceId", params.get("processInstanceId").toString())
                .list();
        List<WorkFlowHistoricTask> results = new ArrayList<WorkFlowHistoricTask>();
        for(HistoricTaskInstance htt:list){
            WorkFlowHistoricTask wht=new WorkFlowHistoricTask();
            wht.setAssignee(htt.getAssignee());
            wht.setDeleteReason(htt.getDeleteReason());
            if(htt.getStartTime() != null){
                wht.setStartTime(DateUtils.formatDate(htt.getStartTime(), "yyyy-MM-dd:HH:mm:ss"));
            }
            if(htt.getEndTime() != null){
                wht.setEndTime(DateUtils.formatDate(htt.getEndTime(), "yyyy-MM-dd:HH:mm:ss"));
            }
            if(htt.getDueDate() != null){
                wht.setEndTime(DateUtils.formatDate(htt.getDueDate(), "yyyy-MM-dd:HH:mm:ss"));
            }
            wht.setId(htt.getId());
            wht.setName(htt.getName());
            wht.setProcessInstanceId(htt.getProcessInstanceId());
            List<Comment> taskComments = taskService.getTaskComments(htt.getId());
            if (taskComments != null && taskComments.size() > 0) {
                wht.setComments(taskComments.get(0).getFullMessage());
            }
            results.add(wht);
        }
        return results;
    }

    /**
     * Returns the task's identity links as the engine stores them, such as candidate users or
     * groups and the assignee.
     */
    public List<IdentityLink> checkUserOrRoles(String taskId){
        return taskService.getIdentityLinksForTask(taskId);
    }

    /**
     * Returns the instance's only active task, or null if there is none. With parallel active
     * tasks, singleResult throws an engine exception.
     */
    public Task todoList(String processInstanceId) {
        return taskService.createTaskQuery().processInstanceId(processInstanceId).active().singleResult();
    }


    /**
     * True when history holds no unfinished instance with this id, which also includes ids that
     * never existed.
     */
    public boolean checkProInstanceComplete(String processInstanceId){
        HistoricProcessInstance historicprocessinstance =  historyService.createHistoricProcessInstanceQuery().unfinished().processInstanceId(processInstanceId).singleResult();
        return historicprocessinstance == null;
    }

    /**
     * Returns the runtime task, or null once it is completed or if the id is unknown.
     */
    public Task getNameByTask(String taskId) {
        return taskService.createTaskQuery().taskId(taskId).singleResult();
    }
}
