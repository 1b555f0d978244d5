package example;

import com.lanlera.client.constant.CommonReturnCode;
import com.lanlera.client.exception.BizException;
import com.lanlera.web.controller.BaseController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * A page controller: its failures are shown on the "error" view.
 */
@Controller
public class PageController extends BaseController {

    @GetMapping("/page")
    public String page() {
        throw new BizException(CommonReturnCode.NOT_FOUND, templateRootPath + "page.html");
    }
}
