/*
 * Turns integer status and type codes into short Chinese labels, most of them wrapped in a
 * SpannableStringBuilder with a ForegroundColorSpan so a TextView shows them colored. Each method
 * is a stateless switch: it picks a label and a color, then spans that color over the whole label.
 * Colors come either from fixed android.graphics.Color values or from app resources read through
 * AppContext.getInstance(), so the resource-based methods need the application instance to exist
 * before they run. In every switch, an unmatched code produces an empty label.
 */
package com.bralarix.android.tools;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.fentaren.android.R;

import core.AppContext;
import core.util.CommonUtil;

/**
 * SpannableStringBuilder工具类
 */
public class SpannableStringBuilderTools {

    //获取带颜色的状态文字
    public static SpannableStringBuilder getStatus(int status) {
        // Starts empty, so an unmatched status returns an empty builder with no span at all,
        // unlike the resource-based methods below, which always attach a span.
        SpannableStringBuilder sb = new SpannableStringBuilder("");
        String res;
        switch (status) {
            case 0:
                //未开始
                res = "未开始";
                sb.append(res, 0, res.length());
                // Each case appends the full label and spans its color over [0, length). With
                // SPAN_EXCLUSIVE_INCLUSIVE, text a caller later appends at the end takes the same
                // color, while text inserted at index 0 does not.
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#2cae71")), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 1:
                //进行中
                res = "进行中";
                sb.append(res, 0, res.length());
                // In progress is Color.RED here, whereas getRotatingTrainingStatus and
                // getRepresentativeStatus draw the same code 1 label in a green resource color.
                sb.setSpan(new ForegroundColorSpan(Color.RED), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 2:
                //已结束
                res = "已结束";
                sb.append(res, 0, res.length());
                // Codes 2 and 3 share Color.GRAY, so only the label tells ended and cancelled
                // apart.
                sb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 3:
                //已取消
                res = "已取消";
                sb.append(res, 0, res.length());
                sb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
        }
        return sb;
    }


    /**
     * Builds a comment prefix: the nickname, then the two characters 回复 and the reply target only
     * when toNickName is non-empty, then a colon. nickName must be non-null, because its length
     * sets the span offsets.
     */
    public static SpannableStringBuilder getComment(String nickName, String toNickName) {
        String res = nickName;
        if (!CommonUtil.isNullOrEmpty(toNickName))
            res += "回复" + toNickName;
        res += ":";

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        // The test is true exactly when a reply target was added: nick + 2 + target + 1 exceeds
        // nick + 3 only if the target has at least one character. Example: "Ann" and "Bo" give
        // "Ann回复Bo:" (length 8 > 6), so the black span covers indexes 3 to 5, the two characters
        // 回复; "Ann" alone gives "Ann:" (4, not > 6) and no span.
        if (res.length() > nickName.length() + 3)
            sb.setSpan(new ForegroundColorSpan(Color.BLACK), nickName.length(), nickName.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;
    }

    /**
     * Returns a plain String with no color span; any code other than 1 or 2 gives an empty string.
     */
    public static CharSequence getLeaveTypeName(int type) {
        String res = "";

        switch (CommonUtil.null2Int(type)) {
            case 1:
                res = "因公事";
                break;
            case 2:
                res = "因私事";
                break;
        }
        return res;
    }

    /**
     * Maps evaluation codes 0 to 3, with 3 as the failing grade in red and 1 and 2 both green. The
     * color is preset to textTitleGray so an unmatched code still has a value for the span, which
     * then covers zero characters because the label is empty.
     */
    public static SpannableStringBuilder getUserEvaluateStatus(int userEvaluateStatus) {
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(userEvaluateStatus)) {
            case 0:
                res = "未评议";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                res = "优秀";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 2:
                res = "合格";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 3:
                res = "不合格";
                color = resources.getColor(com.bralarix.common.R.color.red);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);
        // The span is set even for an empty label; SPAN_EXCLUSIVE_INCLUSIVE permits that
        // zero-length range.
        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    /**
     * Same shape as getUserEvaluateStatus but with five levels: code 3 becomes 基本合格 in green and
     * the failing grade moves to code 4 in red. The two methods therefore give different labels
     * for code 3 and must not be swapped for the same data.
     */
    public static SpannableStringBuilder getShujiEvaluateStatus(int userEvaluateStatus) {
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(userEvaluateStatus)) {
            case 0:
                res = "未评议";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                res = "优秀";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 2:
                res = "合格";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 3:
                res = "基本合格";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 4:
                res = "不合格";
                color = resources.getColor(com.bralarix.common.R.color.red);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);
        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    //0申请补学1待审核 2审核通过 3审核不通过
    public static CharSequence getAginStudyStatus(int aginStudyStatus) {
        // Declared as CharSequence but returns the colored builder. Only approved (2) is green and
        // rejected (3) red; the two pre-review codes 0 and 1 stay in textTitleGray.
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(aginStudyStatus)) {
            case 0:
                res = "申请补学";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                res = "待审核";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 2:
                res = "审核通过";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 3:
                res = "审核不通过";
                color = resources.getColor(com.bralarix.common.R.color.red);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    //classType为0：亮职责 亮身份 亮承诺
    //其他：0：比技能 1：比业绩 2：比作风
    public static CharSequence getShowContrastTypeName(int classType, int index) {
        // classType 0 selects the first label group and any other value selects the second. In
        // both groups index 2 is green and indexes 0 and 1 gray, and an index outside 0 to 2
        // yields an empty label with the default color.
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        if (classType == 0) {
            switch (CommonUtil.null2Int(index)) {
                case 0:
                    res = "亮职责";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 1:
                    res = "亮身份";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 2:
                    res = "亮承诺";
                    color = resources.getColor(com.bralarix.common.R.color.green);
                    break;
            }
        } else {
            switch (CommonUtil.null2Int(index)) {
                case 0:
                    res = "比技能";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 1:
                    res = "比业绩";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 2:
                    res = "比作风";
                    color = resources.getColor(com.bralarix.common.R.color.green);
                    break;
            }
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    /**
     * Uses the same code-to-label mapping as getStatus but with resource colors: code 1 is green,
     * and codes 2 and 3 use textGray instead of Color.GRAY. Unmatched codes give an empty label
     * rather than an empty builder without a span.
     */
    public static CharSequence getRotatingTrainingStatus(int status) {
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(status)) {
            case 0:
                //未开始
                res = "未开始";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                //进行中
                res = "进行中";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 2:
                //已结束
                res = "已结束";
                color = resources.getColor(R.color.textGray);
                break;
            case 3:
                //已取消
                res = "已取消";
                color = resources.getColor(R.color.textGray);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    /**
     * Identical labels and colors to getRotatingTrainingStatus; the two are separate copies, so a
     * change to one does not reach the other.
     */
    public static CharSequence getRepresentativeStatus(int status) {
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(status)) {
            case 0:
                //未开始
                res = "未开始";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                //进行中
                res = "进行中";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 2:
                //已结束
                res = "已结束";
                color = resources.getColor(R.color.textGray);
                break;
            case 3:
                //已取消
                res = "已取消";
                color = resources.getColor(R.color.textGray);
                break;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    //'0：未审核,1:报名中,2:审核不通过,3：已取消，4:已结束	,5:活动已开始
    public static CharSequence getOfferLoveStatus(int status) {
        // Handles the six codes 0 to 5 listed above. Codes 2, 3 and 4 (rejected, cancelled, ended)
        // share darkred, 0 is blue, 1 is green and 5 is red, so the failure and finished states
        // are told apart only by their label.
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(status)) {
            case 0:
                //'0：未审核

                res = "未审核";
                color = resources.getColor(com.bralarix.common.R.color.blue);
                break;
            case 1:
                //1:报名中

                res = "报名中";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 2:
                //2:审核不通过

                res = "审核不通过";
                color = resources.getColor(com.bralarix.common.R.color.darkred);

                break;
            case 3:
                //3：已取消

                res = "已取消";
                color = resources.getColor(com.bralarix.common.R.color.darkred);

                break;
            case 4:
                //4:已结束	
                res = "已结束";
                color = resources.getColor(com.bralarix.common.R.color.darkred);
                break;
            case 5:
                //5:活动已开始	
                res = "活动已开始";
                color = resources.getColor(com.bralarix.common.R.color.red);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    //'0：可以借 1：已借出
    public static CharSequence getBookStatus(int status) {
        // Two codes only: 0 in green and 1 in darkred; any other value gives an empty label in
        // textTitleGray.
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(status)) {
            case 0:
                //可以借
                res = "可以借";
                color = resources.getColor(com.bralarix.common.R.color.green);
                break;
            case 1:
                //已借出
                res = "已借出";
                color = resources.getColor(com.bralarix.common.R.color.darkred);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    //0:默认 1:支部大会 2:党小组会 3:支委会 4:党课
    public static CharSequence getTypeName(int type) {
        // Code 0 maps to an empty label, the same result as an unmatched code, so callers cannot
        // tell the two apart from the output. Every named meeting type, codes 1 to 4, is drawn in
        // textGray.
        String res = "";
        int color;
        Resources resources = AppContext.getInstance().getResources();
        color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(type)) {
            case 0:
                res = "";
                color = resources.getColor(R.color.textGray);
                break;
            case 1:
                res = "支部大会";
                color = resources.getColor(R.color.textGray);
                break;
            case 2:
                res = "党小组会";
                color = resources.getColor(R.color.textGray);
                break;
            case 3:
                res = "支委会";
                color = resources.getColor(R.color.textGray);
                break;
            case 4:
                res = "党课";
                color = resources.getColor(R.color.textGray);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(res);

        sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }


}
