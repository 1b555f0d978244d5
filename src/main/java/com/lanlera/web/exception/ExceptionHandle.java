/*
 * Turns exceptions thrown during request handling into Response results with a CommonReturnCode,
 * and records the outcome in the current RequestContext. Routing, media-type and method errors
 * return their own HTTP status directly. Every other handler goes through showError, which looks
 * up the request's controller method again and answers with an error view for page controllers or
 * a JSON body with HTTP 200 otherwise. The class has no @ControllerAdvice of its own and only acts
 * once a subclass carrying it is registered.
 */
package com.lanlera.web.exception;

import com.lanlera.client.constant.CommonReturnCode;
import com.lanlera.client.context.RequestContext;
import com.lanlera.client.context.RequestContextHolder;
import com.lanlera.client.exception.BizException;
import com.lanlera.client.model.ErrorInfo;
import com.lanlera.client.model.Response;
import com.lanlera.client.system.SystemUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.NoHandlerFoundException;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;

public class ExceptionHandle {
    private static final Logger log = LoggerFactory.getLogger(ExceptionHandle.class);

    /**
     * Used by showError to find the controller method that the failing request was mapped to.
     */
    RequestMappingInfoHandlerMapping requestMappingInfoHandlerMapping;

    /**
     * Sql异常信息中可能存在关键字
     */
    public static final String EXCEPTION = "Exception";
    public static final String ERROR = "### Error";
    /**
     * Messages containing any of these three markers are withheld from the client by
     * exceptionHandler.
     */
    public static final String EXCEPTION1 = "exception";

    public ExceptionHandle(RequestMappingInfoHandlerMapping requestMappingInfoHandlerMapping) {
        this.requestMappingInfoHandlerMapping = requestMappingInfoHandlerMapping;
        log.info("init ExceptionHandle...");
    }

    /**
     * 递归获取异常
     */
    private Throwable getCauseThrowable(Throwable t) {
        // Follows getCause down to the deepest cause: for A caused by B caused by C it returns C,
        // and for an exception without a cause it returns the exception itself.
        if (t.getCause() == null) {
            return t;
        } else {
            return getCauseThrowable(t.getCause());
        }
    }

    /**
     * 404异常
     *
     */
    @ExceptionHandler(value = NoHandlerFoundException.class)
    public Object noHandlerFoundException(NoHandlerFoundException e) {
        // Returns HTTP 404 directly, skipping showError, so neither the error view nor the
        // RequestContext update applies.
        return new ResponseEntity<>(Response.buildResult(CommonReturnCode.NOT_FOUND), HttpStatus.NOT_FOUND);
    }

    /**
     * 415异常
     */
    @ExceptionHandler(value = HttpMediaTypeException.class)
    public Object httpMediaTypeException(HttpServletRequest request, HttpMediaTypeException e) {
        // The root cause's message is formatted into the 415 code's message; like the 405 handler,
        // this keeps a non-200 status.
        return new ResponseEntity<>(Response.buildResult(CommonReturnCode.NOT_SUPPORT_MEDIA
                .formatMessage(getCauseThrowable(e).getMessage())), HttpStatus.UNSUPPORTED_MEDIA_TYPE);
    }

    /**
     * 405异常
     */
    @ExceptionHandler(value = HttpRequestMethodNotSupportedException.class)
    public Object httpRequestMethodNotSupportedException(HttpServletRequest request,
                                                         HttpRequestMethodNotSupportedException e) {
        return new ResponseEntity<>(Response.buildResult(CommonReturnCode.NOT_SUPPORT_METHOD
                .formatMessage(getCauseThrowable(e).getMessage())), HttpStatus.METHOD_NOT_ALLOWED);
    }

    /**
     * 请求参数缺失和类型不匹配异常
     */
    @ExceptionHandler(value = HttpMessageNotReadableException.class)
    public Object bindHttpMessageNotReadableException(HttpServletRequest request,
                                                      HttpMessageNotReadableException e) {
        // Unreadable bodies, such as malformed JSON or a value of the wrong type, go through
        // showError and so answer HTTP 200 with PARAM_FORMAT_ERROR in the body.
        return showError(request, Response.buildResult(CommonReturnCode.PARAM_FORMAT_ERROR
                .formatMessage(getCauseThrowable(e).getMessage())));
    }

    /**
     * 请求参数缺失
     */
    @ExceptionHandler(value = ServletRequestBindingException.class)
    public Object bindServletRequestBindingException(HttpServletRequest request, ServletRequestBindingException e) {
        return showError(request, Response.buildResult(CommonReturnCode.PARAM_FORMAT_ERROR
                .formatMessage(getCauseThrowable(e).getMessage())));
    }

    /**
     * 校验处理
     */
    @ExceptionHandler(value = BindException.class)
    public Object bindException(HttpServletRequest request, BindException e) {

        // Builds one ErrorInfo per binding error. The field is the default message of the last
        // DefaultMessageSourceResolvable among the error's arguments, since each match overwrites
        // the previous one. The value is the rejected value as text: "null" when that value is
        // null, and null for object-level errors that are not FieldErrors. The issue is the
        // default message passed through i18n lookup.
        List<ErrorInfo> detail = e.getBindingResult().getAllErrors().stream().map(item -> {
            ErrorInfo errorInfo = new ErrorInfo();
            Arrays.stream(item.getArguments()).forEach(o -> {
                if (o instanceof DefaultMessageSourceResolvable) {
                    errorInfo.setField(((DefaultMessageSourceResolvable) o).getDefaultMessage());
                }
            });
            errorInfo.setValue(item instanceof FieldError ? String.valueOf(((FieldError) item).getRejectedValue()) : null);
            errorInfo.setIssue(SystemUtil.getI18nMessage(item.getDefaultMessage()));
            return errorInfo;
        }).collect(Collectors.toList());

        return showError(request, Response.buildResult(CommonReturnCode.PARAM_ILLEGAL).setDetail(detail));
    }

    /**
     * 校验处理
     */
    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public Object methodArgumentNotValidException(HttpServletRequest request, MethodArgumentNotValidException e) {

        // Same mapping as bindException, applied to failed validation of a handler method
        // argument.
        List<ErrorInfo> detail = e.getBindingResult().getAllErrors().stream().map(item -> {
            ErrorInfo errorInfo = new ErrorInfo();
            Arrays.stream(item.getArguments()).forEach(o -> {
                if (o instanceof DefaultMessageSourceResolvable) {
                    errorInfo.setField(((DefaultMessageSourceResolvable) o).getDefaultMessage());
                }
            });
            errorInfo.setValue(item instanceof FieldError ? String.valueOf(((FieldError) item).getRejectedValue()) : null);
            errorInfo.setIssue(SystemUtil.getI18nMessage(item.getDefaultMessage()));
            return errorInfo;
        }).collect(Collectors.toList());

        return showError(request, Response.buildResult(CommonReturnCode.PARAM_ILLEGAL).setDetail(detail));
    }

    /**
     * 校验处理
     */
    @ExceptionHandler(value = ConstraintViolationException.class)
    public Object constraintViolationException(HttpServletRequest request, ConstraintViolationException e) {

        // Constraint violations come without binding errors, so the field is the violation's whole
        // property path and the value is its invalid value as text, "null" when absent.
        List<ErrorInfo> detail = e.getConstraintViolations().stream().map(violation -> {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setField(violation.getPropertyPath().toString());
            errorInfo.setValue(String.valueOf(violation.getInvalidValue()));
            errorInfo.setIssue(SystemUtil.getI18nMessage(violation.getMessage()));
            return errorInfo;
        }).collect(Collectors.toList());

        return showError(request, Response.buildResult(CommonReturnCode.PARAM_ILLEGAL).setDetail(detail));
    }

    /**
     * 处理业务异常
     */
    @ExceptionHandler(BizException.class)
    public Object bizException(HttpServletRequest request, BizException e) {
        // BizException supplies its own code and message through buildResult, plus any detail it
        // carries.
        return showError(request, Response.buildResult(e).setDetail(e.getDetail()));
    }

    /**
     * 处理数据重复异常
     */
    @ExceptionHandler(DuplicateKeyException.class)
    public Object duplicateKeyException(HttpServletRequest request, DuplicateKeyException e) {
        // Spring picks the most specific matching handler, so a DuplicateKeyException lands here
        // with DATA_REPEAT even though it is also a DataAccessException handled below.
        log.error("DuplicateKeyException", e);
        return showError(request, Response.buildResult(CommonReturnCode.DATA_REPEAT));
    }

    /**
     * 处理数据异常
     */
    @ExceptionHandler(DataAccessException.class)
    public Object dataAccessException(HttpServletRequest request, DataAccessException e) {
        // Database failures are logged in full, but the client only gets DATA_OPERATION_ERROR,
        // without the driver message.
        log.error("DataAccessException", e);
        return showError(request, Response.buildResult(CommonReturnCode.DATA_OPERATION_ERROR));
    }

    /**
     * 处理默认异常异常
     */
    @ExceptionHandler(Throwable.class)
    public Object exceptionHandler(HttpServletRequest request, Throwable e) {
        log.error("ExceptionHandler", e);
        // 无cause时使用异常本身
        Throwable t = e.getCause() != null ? e.getCause() : e;
        String message = t.getMessage();
        // Unlike getCauseThrowable, this looks only one level down. A message that is null or
        // contains Exception, exception or ### Error, such as a wrapped SQL error starting with
        // ### Error, is replaced by null before being formatted into SYSTEM_ERROR.
        if (message == null || message.contains(EXCEPTION) || message.contains(EXCEPTION1) || message.contains(ERROR)) {
            message = null;
        }
        return showError(request, Response.buildResult(CommonReturnCode.SYSTEM_ERROR.formatMessage(message)));
    }

    public Object showError(HttpServletRequest request, Response<?> response) {
        // Fetched before the lookup so the fallback after the catch can still record the outcome.
        RequestContext context = RequestContextHolder.getContext();
        try {
            HandlerExecutionChain handlerExecutionChain = requestMappingInfoHandlerMapping.getHandler(request);
            //未匹配到处理器时为null
            Object handler = handlerExecutionChain != null ? handlerExecutionChain.getHandler() : null;
            if (handler instanceof HandlerMethod) {
                HandlerMethod handlerMethod = (HandlerMethod) handler;
                Object bean = handlerMethod.getBean();
                Method method = handlerMethod.getMethod();
                //RestController
                RestController classAnn = AnnotationUtils.findAnnotation(bean.getClass(), RestController.class);
                //ResponseBody
                ResponseBody methodAnn = AnnotationUtils.findAnnotation(method, ResponseBody.class);
                //非RestController且方法无ResponseBody时返回错误页面
                if (classAnn == null && methodAnn == null) {
                    ModelAndView modelAndView = new ModelAndView();
                    modelAndView.setViewName("error");
                    modelAndView.addObject("code", response.getCode());
                    modelAndView.addObject("message", response.getMessage());
                    context.setState(response.getState());
                    context.setSuccess(response.success());
                    context.setResponseCode(response.getCode());
                    context.setResponseMessage(response.getMessage());
                    return modelAndView;
                }
            }
        } catch (Exception e) {
            // A failed lookup only logs; control falls through to the JSON response.
            log.error("parse error", e);
        }
        context.setState(response.getState());
        context.setSuccess(response.success());
        context.setResponseCode(response.getCode());
        context.setResponseMessage(response.getMessage());
        // The error travels in the body's code; the HTTP status stays 200.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
