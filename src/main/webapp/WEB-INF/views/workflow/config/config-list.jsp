<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>工作流配置</title>
</head>
<body>
<h3>工作流配置</h3>
<table border="1">
    <thead><tr><th>ID</th><th>填报编号</th><th>工作流定义KEY</th></tr></thead>
    <tbody id="rows"></tbody>
</table>
<p id="total"></p>
<script>
    // this page's own pageNum/pageSize are passed on to the list
    fetch('config-list' + (location.search || '?pageNum=1&pageSize=20'))
        .then(function (response) { return response.json(); })
        .then(function (page) {
            var rows = document.getElementById('rows');
            page.list.forEach(function (config) {
                var row = rows.insertRow();
                [config.id, config.reportCode, config.workFlowDefinitionKey].forEach(function (value) {
                    row.insertCell().textContent = value;
                });
            });
            document.getElementById('total').textContent = '共 ' + page.total + ' 条';
        });
</script>
</body>
</html>
