/*
 * Plain bean describing one deployed process definition, as returned page by page by the
 * definition list; WorkFlowServiceTest reads its id to check that a key's latest version is
 * listed.
 */
package com.renmefen.workflow.model;

/**
 * 流程定义
 */
public class WorkFlowDefination {
	/** 部署ID */
	private String deploymentId;
	/** 流程定义ID */
	private String id;
	/** 流程定义KEY */
	private String key;
	/** 版本 */
	private int version;
	/** 名称 */
	private String name;
	/** 流程图资源名 */
	private String diagramResourceName;

	public String getDeploymentId() {
		return deploymentId;
	}

	public void setDeploymentId(String deploymentId) {
		this.deploymentId = deploymentId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * int rather than Integer, so an unset version reads 0, not null.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiagramResourceName() {
		return diagramResourceName;
	}

	public void setDiagramResourceName(String diagramResourceName) {
		this.diagramResourceName = diagramResourceName;
	}

}
