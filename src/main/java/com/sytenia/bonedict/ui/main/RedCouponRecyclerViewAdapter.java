/*
 * Renders each coupon as a row showing its discount, code, usage type, spend threshold and
 * validity period, and routes its use button to a screen chosen by the coupon's numeric type. The
 * activity pushes whole lists through upDateData, which replaces the rows; each view holder stores
 * the parsed type alongside the click listener it sets, so a click acts on the coupon last bound
 * to that row.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包明细
 */

public class RedCouponRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The adapter's own list; upDateData copies elements into it rather than keeping the caller's
     * list.
     */
    private List<RedCouponResult.ResultDataBean> data = new ArrayList<>();

    public RedCouponRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public void upDateData(List<RedCouponResult.ResultDataBean> usableCouponList) {
        // Clearing first makes each call a full replacement, and a null argument leaves zero rows.
        data.clear();
        if (usableCouponList != null) {
            data.addAll(usableCouponList);
        }
        // Redraws every row since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_red_coupon_dapter, parent, false);
        // Every row uses the same layout and holder, so viewType is ignored.
        return new UsableCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UsableCouponViewHolder) holder).bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class UsableCouponViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read later by the click listener.
         */
        int type;
        TextView tvMoney;
        TextView tvCouponCode;
        TextView tvType;
        TextView tvAccomplish;
        Button btnImmediateUse;
        TextView tvDeadline;

        public UsableCouponViewHolder(View view) {
            super(view);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvCouponCode = (TextView) view.findViewById(R.id.tv_coupon_code);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvAccomplish = (TextView) view.findViewById(R.id.tv_accomplish);
            btnImmediateUse = (Button) view.findViewById(R.id.btn_immediate_use);
            tvDeadline = (TextView) view.findViewById(R.id.tv_deadline);

        }

        public void bindData(final RedCouponResult.ResultDataBean bean) {
            tvMoney.setText(bean.getDiscount());
            tvCouponCode.setText("优惠码：" + bean.getCouponCode());
            /*
            通用（全站）-1
            代金券-（2）
            视频类（1）-视频专用
            报名类（3）-报名专用
            关节年会员（4）-关节专用
            创伤年会员（5）-创伤专用
            脊柱年会员（6）-脊柱专用
            尊享年会员（7）-尊享专用
            直播年会员（8）-直播专用
            莁英年会员（9）-莁英专用
             */
            type = Integer.parseInt(bean.getType());
            // Types -1 and 2 both show the same whole-site label; the type string must be an
            // integer, as Integer.parseInt throws NumberFormatException otherwise.
            switch (type) {
                case -1:
                    tvType.setText("全场通用");
                    break;
                case 1:
                    tvType.setText("视频专用");
                    break;
                case 2:
                    tvType.setText("全场通用");
                    break;
                case 3:
                    tvType.setText("报名专用");
                    break;
                case 4:
                    tvType.setText("关节年会员专用");
                    break;
                case 5:
                    tvType.setText("创伤年会员专用");
                    break;
                case 6:
                    tvType.setText("脊柱年会员专用");
                    break;
                case 7:
                    tvType.setText("尊享年会员专用");
                    break;
                case 8:
                    tvType.setText("直播年会员专用");
                    break;
                case 9:
                    tvType.setText("莁英年会员专用");
                    break;
            }
            // Formats the spend threshold into the fill_money_discount string resource.
            tvAccomplish.setText(mContext.getResources().getString(R.string.fill_money_discount, bean.getAccomplish()));
            // Validity is shown as begin time, the 至 separator, then end time.
            tvDeadline.setText(bean.getBeginTime() + "至" + bean.getEndTime());
            btnImmediateUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the type stored at bind time rather than re-reading the bean.
                    switch (type) {
                        // No break, so -1 falls through to case 2 and opens the member centre with
                        // the coupon code and gid.
                        case -1:
                            //会员中心
                        case 2:
                            //会员中心
                            mContext.startActivity(new Intent(mContext, VipCentreActivity.class)
                                    .putExtra("couponCode", bean.getCouponCode())
                                    .putExtra("couponGid", bean.getGid()));
                            break;
                        // Opens the public class screen without passing the coupon.
                        case 1:
                            //公开课
                            mContext.startActivity(new Intent(mContext, PublicClassActivity.class));
                            break;
                        // Opens the training camp screen; no coupon extras are sent.
                        case 3:
                            //实战特训营
                            mContext.startActivity(new Intent(mContext, ActualCombatActivity.class));
                            break;
                        // Types 4 to 9 all open the member centre with the coupon code and gid,
                        // plus extras that depend on the type.
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            //关节年会员 创伤年会员 脊柱年会员 尊享年会员 直播年会员 莁英年会员
                            Intent intent = new Intent();
                            intent.putExtra("couponCode", bean.getCouponCode());
                            intent.putExtra("couponGid", bean.getGid());
                            // Maps 9 to vipType "1", 8 to "3" and 7 to "2"; 4, 5 and 6 get no
                            // vipType.
                            if (type ==9) {
                                intent.putExtra("vipType", "1");
                            } else if (type ==8) {
                                intent.putExtra("vipType", "3");
                            } else if (type == 7) {
                                intent.putExtra("vipType", "2");
                            }
                            if (type==4||type==5||type==6) {
                                // Passes the type itself as text, e.g. type 5 sends special "5".
                                intent.putExtra("special", type+"");//优惠券专用
                            }
                            intent.setClass(mContext, VipCentreActivity.class);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });
        }
    }
}
