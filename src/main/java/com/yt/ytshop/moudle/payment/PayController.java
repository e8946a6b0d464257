/*
 * Picks a payment class by name at run time and starts it. The constructor turns the pay type into
 * a class name; StartPay loads that class, builds it through its (Context, String) constructor
 * with the raw parameter string, and invokes its no-argument StartPayment. Each reflection failure
 * shows a toast instead of being thrown. Allinpay and Wxpay have this shape.
 */
package com.yt.ytshop.moudle.payment;

import android.content.Context;
import android.content.Intent;

import com.yt.ytshop.entity.KeyValPair;
import com.yt.ytshop.utility.ReflectUtil;
import com.lornetor.prompt.ToastContent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class PayController {
	private Context			context			;
	private String			PaymentType		;	//   根据用户输入生成对应的Payment类名
	private String        	PaymentParams	;	//    支付参数
	
	public PayController(Context context,String PayType,String PayVals)
	{
		this.context			=	context						;
		// GetPaymentClass runs here, so a null or empty pay type throws in the constructor, not in
		// StartPay.
		this.PaymentType		=	GetPaymentClass(PayType)	;
		this.PaymentParams		=	PayVals						;
	}
	
	public void StartPay()
	{
		try
		{
			/******************* 依据类名创建支付对象 *****************/
			String thisClassName	=	this.getClass().getName()															;
			// Everything before the last dot of this class's name, here
			// com.yt.ytshop.moudle.payment, passed to ReflectUtil with the class name.
			String pkgName			=	thisClassName.substring(0,thisClassName.lastIndexOf('.'))							;
			String ClassName		=	this.PaymentType																	;
			
			Class<?>       			PayClass	=	ReflectUtil.genClassByName(pkgName,ClassName)					;
			Constructor<?> 			PayCons		=	PayClass.getConstructor(Context.class,String.class)				;
			Object         			PayInstance	=	PayCons.newInstance(this.context,this.PaymentParams)		;
			Method         			PayMethod	=	PayClass.getMethod("StartPayment")								;
			// An exception thrown inside StartPayment arrives here wrapped in
			// InvocationTargetException and shows the method-call toast.
			PayMethod.invoke(PayInstance)																			;
		}
		catch(ClassNotFoundException e)
		{
			new ToastContent(context, "未知的支付方式");	
		}
		catch(NoSuchMethodException e)
		{
			new ToastContent(context, "支付方法错误");	
		}
		catch(IllegalArgumentException e)
		{
			new ToastContent(context, "支付参数错误");	
		}
		catch (InstantiationException e) 
		{
			new ToastContent(context, "调用支付方式错误");	
		} 
		catch (IllegalAccessException e) 
		{
			new ToastContent(context, "非法访问");	
		} 
		catch (InvocationTargetException e)
		{
			new ToastContent(context, "方法调用错误");	
		}
	}

	/**
	 * 获取支付类名
	 * 支付方式字头大写
	 * 使用：GetPaymentClass(PaymentType);
	 * @param pt String
	 */
	private String GetPaymentClass(String pt)
	{
		// Upper-cases the first character and lower-cases the rest: "WXPAY" or "wxpay" becomes
		// "Wxpay", and "allinpay" becomes "Allinpay". Locale.getDefault() can change the result
		// under locales with special casing rules.
		return pt.substring(0,1).toUpperCase(Locale.getDefault())
		+ pt.substring(1,pt.length()).toLowerCase(Locale.getDefault())	;
	}
	
	
	
	/**
	 * Copies every pair in the list onto the Intent as an extra under its key; a later duplicate
	 * key overwrites an earlier one.
	 */
	private Intent intentFactory(Class target,List<KeyValPair>list)
	{
		Intent	t	=	new Intent(context,target)	;
		for( int i=0 ; i<list.size() ; i++)
		{
			t.putExtra(list.get(i).getKey(), list.get(i).getVal())	;
		}
		return t	;
	}
	
}
