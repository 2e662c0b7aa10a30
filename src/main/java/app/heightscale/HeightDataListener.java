package app.heightscale;

import com.dravanex.heightscale.model.ScaleHeightBean;

/**
 * 身高秤数据回调接口
 */
public interface HeightDataListener extends HeightScaleCallback {
    /**
     * 上传HeightBean至应用层。
     *
     * @param heightBean 数据对象
     */
    void onHeightBean(final ScaleHeightBean heightBean);
}
