-- 门户用户、角色与工作流配置表；流程引擎的表由引擎自建
CREATE TABLE IF NOT EXISTS sys_user (
  id VARCHAR(64) PRIMARY KEY,
  username VARCHAR(64) NOT NULL UNIQUE,
  name VARCHAR(64),
  organ VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS sys_role (
  id VARCHAR(64) PRIMARY KEY,
  name VARCHAR(64) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS sys_user_role (
  user_id VARCHAR(64) NOT NULL,
  role_id VARCHAR(64) NOT NULL,
  PRIMARY KEY (user_id, role_id)
);
CREATE TABLE IF NOT EXISTS rep_work_flow_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  report_code VARCHAR(64),
  work_flow_definition_key VARCHAR(64)
);
MERGE INTO sys_role (id, name) KEY (id) VALUES ('1', '科处审核'), ('2', '主任签报');
