/*
 * Exchanges a balance received on the "user_Ingots" LiveDataBus channel for coins through
 * ChangeCoinPresenter. init subscribes to the bus, creates the presenter and hooks up the title
 * bar and both buttons. The "all" button copies the balance into the input. The exchange button
 * validates the amount and sends it, remembering it so onExchangeSuccess can lower the local
 * balance.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.TreasureToCoinsView
import com.quadetec.nightcore.mvp.Presenter.ChangeCoinPresenter
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar

import kotlinx.android.synthetic.main.activity_treasure_to_coins.*

class TreasureToCoinsActivity:BaseActivity(),TreasureToCoinsView,CommonTitleBar.OnTitleBarListener,View.OnClickListener{

    override fun init() {
       addEvent()
       changeCoinPresenter = ChangeCoinPresenter(this)
       treasure_coins_titlebar.setListener(this)
       tv_allcion.setOnClickListener(this)
       tv_change.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_treasure_to_coins
    }

    override fun initData() {
        
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if(action== 2 ) finish()
    }



    // chanageSum holds the last requested amount, and userIngotsSum holds the latest balance,
    // which is 0 until the bus delivers a value.
    var chanageSum:Int = 0
    var userIngotsSum:Int =0

    override fun onExchangeSuccess() {
       // The balance is lowered locally: a balance of 50 minus an exchange of 20 leaves 30, until
       // the next bus value overwrites it.
       userIngotsSum-=chanageSum
       toastCentertShort("兑换成功")
    }

    override fun onFail(msg: String) {
      toastCentertShort(msg)
    }

    private var changeCoinPresenter:ChangeCoinPresenter?=null

    private fun addEvent(){
       // The observer is bound to this activity's lifecycle, so updates only arrive while the
       // activity is active and stop once it is destroyed.
       LiveDataBus.getInstance()
           .post<Int>("user_Ingots")
           .observe(this, Observer {
               userIngotsSum = it
           })
    }



    override fun onClick(v: View?) {
       when(v?.id){
           R.id.tv_allcion->{
             et_input_cion.setText(userIngotsSum.toString())
           }
           R.id.tv_change->{
              //兑换
             val sum = et_input_cion.text.toString().trim().toIntOrNull()
                // Input that is not a number, below 10, or above the balance is rejected; with a
                // balance of 0, every amount is rejected.
                if (sum == null || sum<10 || sum > userIngotsSum){
                  toastCentertShort("输入的数量需大于9个，小于账号总数")
                }else{
                  chanageSum = sum
                  changeCoinPresenter?.changeCoin(sum)
                }
           }
       }
    }

    companion object{
        fun createIntent(mcontext:Context):Intent{
            return Intent(mcontext,TreasureToCoinsActivity::class.java)
        }
    }

}
