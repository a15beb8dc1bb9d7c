package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.brivovo.learningapp.discover.trainclass.bean.OrganizationAmendBean;
import java.util.List;

/**
 * Reply of userBaseInfo/getCompanyList and getPostList: the departments or posts one level below
 * the requested pid.
 */
public class DXOrganizationAmendBean extends TrainResponse<List<DXOrganizationAmendBean.DataDTO>> {

    /**
     * One department or post. state 0 has a further level below it, state 1 is a final choice.
     * flag marks the entry drawn as selected; the server does not send it.
     */
    public static class DataDTO extends OrganizationAmendBean.DataDTO {
    }
}
