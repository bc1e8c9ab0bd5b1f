package com.renmefen.common.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Has the container decode query strings as ISO-8859-1, as the controllers expect: they re-decode
 * their query values from ISO-8859-1 to UTF-8. Jetty decodes them as UTF-8 unless this request
 * attribute is set before the first parameter is read; containers that decode as ISO-8859-1 by
 * default ignore it.
 */
public class QueryEncodingFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// Must run before anything reads a parameter, so map this filter ahead of any other filter
		// that does.
		request.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
