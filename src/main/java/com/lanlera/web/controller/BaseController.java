/*
 * Base class for controllers that supplies templateRootPath from lanlera.web.template, or
 * /static/template/ when the property is unset.
 */
package com.lanlera.web.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class BaseController {
	private static final Logger log = LoggerFactory.getLogger(BaseController.class);

	@Value("${lanlera.web.template:/static/template/}")
    protected String templateRootPath;

    public BaseController() {
    }
}
