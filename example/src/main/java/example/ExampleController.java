package example;

import com.alibaba.fastjson.JSON;
import com.lanlera.client.constant.CommonReturnCode;
import com.lanlera.client.context.RequestContextHolder;
import com.lanlera.client.exception.BizException;
import com.lanlera.client.model.ApiResponse;
import com.lanlera.client.model.Request;
import com.lanlera.client.model.Response;
import com.lanlera.web.feign.cache.FeignCacheService;
import com.lanlera.web.feign.client.SccLogClient;
import com.lanlera.web.feign.client.req.LogRequest;
import com.lanlera.web.feign.client.res.DictResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;
import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;

import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class ExampleController {

    @Resource
    private SccLogClient sccLogClient;
    @Resource
    private FeignCacheService feignCacheService;
    @Resource
    private ExampleClient exampleClient;

    /**
     * Creates a user and records the operation in scc.
     */
    @PostMapping("/users")
    public Response<User> createUser(@Valid @RequestBody User user) {
        LogRequest logRequest = new LogRequest();
        logRequest.setLogUser(user.getName());
        logRequest.setLogAction("create user");
        Request<LogRequest> request = new Request<>();
        request.setData(logRequest);
        sccLogClient.insertLog(request);
        return Response.<User>buildResult(CommonReturnCode.SUCCESS).setData(user);
    }

    /**
     * Checks a user given as parameters.
     */
    @GetMapping("/users/check")
    public Response<User> checkUser(@Valid User user) {
        return Response.<User>buildResult(CommonReturnCode.SUCCESS).setData(user);
    }

    @GetMapping("/hello")
    public Response<String> hello(@RequestParam @NotBlank(message = "name.blank") String name) {
        return Response.<String>buildResult(CommonReturnCode.SUCCESS).setData("hello " + name);
    }

    /**
     * JSON sent as text/plain.
     */
    @GetMapping(value = "/hello/plain", produces = MediaType.TEXT_PLAIN_VALUE)
    public String plain() {
        return JSON.toJSONString(hello("plain"));
    }

    @GetMapping("/api")
    public ApiResponse<Response<String>> api() {
        return new ApiResponse<>(hello("api"));
    }

    /**
     * The dictionary of a type in the caller's language.
     */
    @GetMapping("/dict/{type}")
    public Map<String, DictResponse> dict(@PathVariable String type) {
        return feignCacheService.getDictMap(RequestContextHolder.getContext().getLanguage(), type);
    }

    @GetMapping("/remote/{to}")
    public Response<String> remote(@PathVariable String to) {
        return "mocked".equals(to) ? exampleClient.mocked() : exampleClient.redirected();
    }

    @GetMapping("/fail/{kind}")
    public Response<String> fail(@PathVariable String kind) {
        switch (kind) {
            case "biz":
                throw new BizException(CommonReturnCode.DATA_REPEAT, "user exists");
            case "duplicate":
                throw new DuplicateKeyException("duplicate key");
            case "data":
                throw new DataRetrievalFailureException("no data");
            default:
                throw new IllegalStateException("NullPointerException at line 1");
        }
    }

    /**
     * A class-level constraint: the name "admin" is kept for the system.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Constraint(validatedBy = NotReservedValidator.class)
    public @interface NotReserved {
        String message() default "user.reserved";

        Class<?>[] groups() default {};

        Class<? extends Payload>[] payload() default {};
    }

    public static class NotReservedValidator implements ConstraintValidator<NotReserved, User> {
        @Override
        public boolean isValid(User user, ConstraintValidatorContext context) {
            return !"admin".equals(user.getName());
        }
    }

    @NotReserved
    public static class User {
        @NotBlank(message = "name.blank")
        private String name;
        @Min(value = 0, message = "age.min")
        private int age;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
