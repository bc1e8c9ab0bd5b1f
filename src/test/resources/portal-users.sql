-- portal users for the tests: a submitter, a section reviewer (科处审核), a director (主任签报) and one more
MERGE INTO sys_user KEY (id) VALUES ('u1', 'zhangsan', '张三', 'A'), ('u2', 'lisi', '李四', 'A'),
  ('u3', 'wangwu', '王五', 'B'), ('u4', 'zhaoliu', '赵六', 'B');
MERGE INTO sys_user_role KEY (user_id, role_id) VALUES ('u2', '1'), ('u3', '2');
