/*
 * Runs a payment flow for subclasses that implement paySuccess and payFail. pay() stores the pay
 * type, request parameter and service key, then sends one blocking request, and
 * onMsgSearchComplete routes the response by payType. For PAY_ALIPAY, the returned payUrl goes to
 * MobileSecurePayer, whose result comes back to mHandler as message 1; the callback from
 * genCallback parses the status and checks the signature there. For PAY_UPIPAY, the UPPayAssistEx
 * plugin is started with the returned tn, and its answer arrives in onActivityResult as a
 * pay_result extra. A package-install receiver is registered in onCreate and unregistered in
 * onDestroy, and it retries the PAY_ALIPAY flow when the watched package appears.
 */
package com.car.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.appDemo4.BaseHelper;
import com.alipay.android.appDemo4.MobileSecurePayHelper;
import com.alipay.android.appDemo4.MobileSecurePayer;
import com.alipay.android.appDemo4.ResultChecker;
import com.car.client.R;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.response.BaseResult;
import com.car.client.domain.response.PreAliPayResult;
import com.car.client.domain.response.UpmpPayResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.ApkInstaller;
import com.car.client.utils.QLog;
import com.car.client.utils.dlg.AlertDialog;
import com.car.client.utils.uc.UCUtils;
import com.unionpay.UPPayAssistEx;

public abstract class BasePayActivity extends BaseActivity {
	public static final int PAY_ALIPAY = 21;
	public static final int PAY_UPIPAY = 22;
	public static final int PAY_YUE = 23;
	/**
	 * Set only by pay(). onMsgSearchComplete compares it with the PAY_ constants to decide how to
	 * read a response on alipayServiceMap, so a second pay() call before the first response
	 * changes how that response is handled.
	 */
	private int payType;
	protected abstract void paySuccess();

	protected abstract void payFail();

	public String TAG = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ACTION_PACKAGE_ADDED intents carry a package: data URI, so the filter needs the
		// "package" scheme or it would match nothing; the registration here is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(mPackageInstallationListener, filter);
	}

	private static final int REQUEST_CODE_LOGIN_ALIPAY = 11;
	/**
	 * Filled by a successful PAY_ALIPAY response before the secure payer starts; the handler reads
	 * its publicKey to check the signature, so if it is still null there the call throws and the
	 * inner catch calls payFail.
	 */
	protected PreAliPayResult aliPayResult;

	@Override
	protected Handler.Callback genCallback() {
		super.genCallback();
		return new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				try {
					String strRet = (String) msg.obj;
					switch (msg.what) {
					case 1: {
						closeProgress();
						QLog.v(TAG, strRet);
						try {
							// 获取交易状态码，具体状态代码请参看文档
							String tradeStatus = "resultStatus={";
							// Worked example: for "resultStatus={9000};memo={}", imemoStart is 0
							// plus the 14-character length of "resultStatus={", giving 14, and
							// imemoEnd is 18, so the substring is "9000"; a missing marker gives
							// -1 and substring throws into the catch that calls payFail.
							int imemoStart = strRet.indexOf("resultStatus=");
							imemoStart += tradeStatus.length();
							int imemoEnd = strRet.indexOf("};memo=");
							tradeStatus = strRet.substring(imemoStart, imemoEnd);

							// 先验签通知
							ResultChecker resultChecker = new ResultChecker(strRet);
							// Only a return of 1 is treated as a signature failure; any other
							// value goes on to the status-code check.
							int retVal = resultChecker.checkSign(aliPayResult.data.publicKey);
							// 验签失败
							if (retVal == 1) {
								BaseHelper.showDialog(BasePayActivity.this, "提示", getResources().getString(
										R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
								payFail();
							} else {
								if (tradeStatus.equals("9000")) // 判断交易状态码，只有9000表示交易成功
								{
									paySuccess();
								} else {
									payFail();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							payFail();
						}
					}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					payFail();
				}
				// Returning false from a Handler.Callback lets the Handler's own handleMessage run
				// as well.
				return false;
			}
		};
	}

	protected BaseParam alipayParam;
	protected ServiceMap alipayServiceMap;

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		if (super.onMsgSearchComplete(param))
			return true;
		// Responses are matched by identity against the key saved in pay() and then by payType; a
		// response on that key with any other payType reaches the last branch and fails.
		if (param.key == alipayServiceMap && payType == PAY_ALIPAY) {

			switch (param.result.bstatus.code) {
			case 0:
				aliPayResult = (PreAliPayResult) param.result;
				MobileSecurePayer msp = new MobileSecurePayer();
				// The payer's result is delivered to mHandler with what = 1, which is the case
				// genCallback handles; a false return is treated as an immediate failure.
				boolean bRet = msp.pay(aliPayResult.data.payUrl, mHandler, 1, this);
				if (bRet) {
					// 显示"正在支付"进度条
					if (progressDialog != null) {
						// The progress dialog stays open on purpose; closeProgress in the handler
						// dismisses it when the payer's result arrives.
						progressDialog.setMessage("正在进入支付");
					}
				} else {
					payFail();
				}
				break;
			default:
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
				payFail();
				break;
			}

		} else if (param.key == alipayServiceMap && payType == PAY_UPIPAY) {
			switch (param.result.bstatus.code) {
			case 0:
				upmpPayResult = (UpmpPayResult) param.result;
				System.out.println(upmpPayResult.data.tn + "银联支付的TN");
				// The two checked return values equal PLUGIN_NEED_UPGRADE (2) and
				// PLUGIN_NOT_INSTALLED (-1), and only they prompt for installing the plugin; for
				// other values nothing more happens here and the outcome arrives through
				// onActivityResult.
				int ret = UPPayAssistEx.startPay(this, null, null, upmpPayResult.data.tn, mMode);
				if (ret == 2 || ret == -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For -1, the APK bundled in assets is tried first, and the download
							// page opens only if that install fails; for 2, the download page
							// opens directly.
							if (ret == -1) {
								boolean installFlag = ApkInstaller.installFromAssets(BasePayActivity.this,
										"UPPayPluginEx.apk");
								if (!installFlag) {
									ApkInstaller
											.openDownloadWeb(
													BasePayActivity.this,
													"http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
								}
							} else if (ret == 2) {
								ApkInstaller
										.openDownloadWeb(BasePayActivity.this,
												"http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
							}
							dialog.dismiss();
						}
					});

					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.create().show();
					QLog.e(TAG, "ret" + ret);
				}
				break;
			default:
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
				payFail();
				break;
			}
		} else if (param.key == alipayServiceMap && payType == PAY_YUE) {
			// Balance payment closes the activity on success without calling paySuccess, and on
			// failure only shows the message without calling payFail.
			BaseResult result = param.result;
			if (result.bstatus.code == 0) {
				showToast("付款成功");
				finish();
			} else {
				showToast(result.bstatus.des);
			}
		} else if (param.key == alipayServiceMap) {
			payFail();
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read. The pay_result extra is checked for every request code,
		// and "cancel" only shows a toast, calling neither callback.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_LOGIN_ALIPAY:
				// Repeats the last request with the parameter and key stored by pay().
				Request.startRequest(alipayParam, alipayServiceMap, mHandler, Request.RequestFeature.BLOCK);
				break;
			default:
				break;
			}
			if (data == null) {
				return;
			}
			String str = data.getStringExtra("pay_result");
			if (str != null) {
				if (str.equalsIgnoreCase("success")) {
					showToast("支付成功！");
					paySuccess();
				} else if (str.equalsIgnoreCase("fail")) {
					showToast("支付失败！");
					payFail();
				} else if (str.equalsIgnoreCase("cancel")) {
					showToast("用户取消了支付");
				}
			}
		}
	}

	/**
	 * The fields are stored before the login and service checks so that the install receiver and
	 * the login result can repeat the call; for PAY_ALIPAY, a missing secure-pay service stops
	 * here, and the receiver resumes once it is installed.
	 */
	protected void pay(BaseParam alipayParam, ServiceMap alipayServiceMap, int paytype) {
		payType = paytype;
		this.alipayParam = alipayParam;
		this.alipayServiceMap = alipayServiceMap;
		if (UCUtils.getInstance().userValidate()) {
			if (paytype == PAY_ALIPAY) {
				// 检测安全支付服务是否安装
				MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
				boolean isMobile_spExist = mspHelper.detectMobile_sp();
				if (!isMobile_spExist)
					return;
			}
			Request.startRequest(alipayParam, alipayServiceMap, mHandler, Request.RequestFeature.BLOCK);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("登录已过期，请重新登录！").setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}

	}

	/**
	 * Setting the field to null makes repeated calls do nothing, and exceptions from dismiss are
	 * swallowed.
	 */
	private void closeProgress() {
		try {
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 安装控件
	private String mMode = "00";
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private UpmpPayResult upmpPayResult;

	private BroadcastReceiver mPackageInstallationListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the whole data URI, and calls pay() with PAY_ALIPAY whatever payType was
			// before, but only after an earlier pay() stored both fields.
			if (TextUtils.equals(intent.getDataString(), "package:com.alipay.android.app")) {
				if (alipayParam != null && alipayServiceMap != null)
					pay(alipayParam, alipayServiceMap, PAY_ALIPAY);
			}
		}
	};


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mPackageInstallationListener);
		closeProgress();
	}

}
