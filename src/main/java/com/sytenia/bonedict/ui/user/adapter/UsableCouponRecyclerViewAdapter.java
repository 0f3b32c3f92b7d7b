/*
 * Shows the user's unused coupons in a RecyclerView and turns each row's use button into one of
 * two actions. upDateData copies the coupons and records whether the screen was opened from an
 * order; each bound row shows the discount, code, a label chosen from the numeric type, the
 * threshold text and the validity period. When opened from an order, tapping the button posts a
 * CouponEvent carrying the coupon's fields on the default EventBus. Otherwise the coupon type
 * decides which activity starts, and the VIP centre cases receive the coupon code and gid as
 * extras.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.QueryCouponClassResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.user.event.CouponEvent;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UsableCouponRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<QueryCouponClassResult.ResultDataBean.NotUsedBean> data = new ArrayList<>();
    private Context mContext;

    public UsableCouponRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }
/**
 * Shared by all rows and read only when a button is tapped, so a later upDateData call changes
 * what already-bound buttons do.
 */
private boolean isFromOrder;
    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's, so later
     * changes to that list are not seen; the argument must not be null because addAll reads it.
     */
    public void upDateData(List<QueryCouponClassResult.ResultDataBean.NotUsedBean> usableCouponList,boolean isFromOrder) {
        this.isFromOrder=isFromOrder;
        data.clear();
        data.addAll(usableCouponList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the item's layout params apply
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_usable_coupon_dapter, parent, false);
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
        TextView tvMoney;
        TextView tvCouponCode;
        TextView tvType;
        TextView tvAccomplish;
        Button btnImmediateUse;
        TextView tvDeadline;
        public UsableCouponViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            tvCouponCode = view.findViewById(R.id.tv_coupon_code);
            tvType = view.findViewById(R.id.tv_type);
            tvAccomplish = view.findViewById(R.id.tv_accomplish);
            btnImmediateUse = view.findViewById(R.id.btn_immediate_use);
            tvDeadline = view.findViewById(R.id.tv_deadline);
        }

        /**
         * Holds the parsed type of the coupon last bound to this holder; the click handler reads
         * this field, which stays in step with the captured bean because both are replaced on each
         * bind.
         */
        int type;
        public void bindData(final QueryCouponClassResult.ResultDataBean.NotUsedBean bean) {
            tvMoney.setText(bean.getDiscount());
            tvCouponCode.setText(bean.getCouponCode());
            // The type string must be numeric or parseInt throws NumberFormatException and the row
            // fails to bind; -1 and 2 get the same label.
            type=Integer.parseInt(bean.getType());
            switch (type){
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
                    tvType.setText("菁英年会员专用");
                    break;
                case -1:
                    tvType.setText("全场通用");
                    break;
            }

            // The threshold line is built from the fill_money_discount string resource with the
            // accomplish value as its format argument.
            tvAccomplish.setText(UsableCouponRecyclerViewAdapter.this.mContext.getResources().getString(R.string.fill_money_discount, bean.getAccomplish()));
            // The validity period joins the begin and end times with 至 between them and no spaces.
            tvDeadline.setText(bean.getBeginTime() + "至" + bean.getEndTime());
            btnImmediateUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From an order screen the coupon is handed back through the event bus to
                    // CouponEvent subscribers and no activity starts.
                    if(isFromOrder){
                        CouponEvent couponEvent=new CouponEvent(bean.getAccomplish(),bean.getBeginTime(),bean.getCouponCode(),bean.getDiscount(),bean.getEndTime(),bean.getGid(),bean.getType(),bean.getUserId(),bean.getInuse());
                        EventBus.getDefault().post(couponEvent);
                    }else{
                        // Types -1 and 2 open the VIP centre with code and gid, 1 and 3 open
                        // course activities with no extras, and 4 to 9 open the VIP centre with
                        // further hints; any other value does nothing on tap.
                        switch (type){
                            case -1:/*全场通用*/
                            case 2:
                                UsableCouponRecyclerViewAdapter.this.mContext.startActivity(new Intent(UsableCouponRecyclerViewAdapter.this.mContext, VipCentreActivity.class).putExtra("couponCode", bean.getCouponCode()).putExtra("couponGid", bean.getGid()));
                                break;
                            case 1:/*视频专用*/
                                UsableCouponRecyclerViewAdapter.this.mContext.startActivity(new Intent(UsableCouponRecyclerViewAdapter.this.mContext, PublicClassActivity.class));

                                break;
                            case 3:
                                UsableCouponRecyclerViewAdapter.this.mContext.startActivity(new Intent(UsableCouponRecyclerViewAdapter.this.mContext, ActualCombatActivity.class));
                                break;
                            case 4://关节年会员专用
                            case 5://创伤年会员专用
                            case 6://脊柱年会员专用
                            case 7://尊享年会员专用
                            case 8://直播年会员专用
                            case 9://菁英年会员专用
                                Intent intent=new Intent();
                                intent.putExtra("couponCode", bean.getCouponCode());
                                intent.putExtra("couponGid", bean.getGid());
                                // Worked cases: type 9 adds vipType "1", 8 adds "3" and 7 adds
                                // "2", while 4, 5 and 6 add no vipType but pass their own number
                                // as special, so type 5 sends special "5".
                                if(type==9){
                                    intent.putExtra("vipType", "1");
                                }else  if(type==8){
                                    intent.putExtra("vipType", "3");
                                }else  if(type==7){
                                    intent.putExtra("vipType", "2");
                                }
                                if(type==4||type==5||type==6){
                                    intent.putExtra("special",""+type);
                                }
                                intent.setClass(UsableCouponRecyclerViewAdapter.this.mContext, VipCentreActivity.class);
                                UsableCouponRecyclerViewAdapter.this.mContext.startActivity(intent);
                                break;
                        }
                    }
                }
            });
        }
    }
}
