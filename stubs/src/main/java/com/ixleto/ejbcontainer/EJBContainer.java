package com.ixleto.ejbcontainer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Properties;

import org.osjava.sj.loader.convert.ConverterIF;

/**
 * Stand-in for the application server's EJB container (EJB 2.x session beans, looked up
 * through JNDI), which cannot be had here.
 * <p>
 * simple-jndi calls it for each entry of jndi/ejb.properties that names it as converter
 * (<code>&lt;name&gt;.type</code> the home interface, <code>&lt;name&gt;.bean</code> the bean
 * class) and binds the home it gives under <code>ejb.&lt;name&gt;</code>, the JNDI name that the
 * component's entry of WorkflowComponents.xml gives ServiceLocator.getEJBHome. So the homes are
 * bound when the program first opens its JNDI context. The home's create() makes a new
 * instance of the bean, calls its ejbCreate() and returns the remote interface (the return type
 * of create()) as a java.lang.reflect.Proxy whose methods call the bean's public method of the
 * same name and parameters.
 * <p>
 * It does not do what a container does beyond that: no transactions, pooling, security,
 * passivation or remote calls. The bean is a plain object in the caller's thread and is never
 * given a SessionContext, so it commits or rolls back its own connection, as when it is loaded
 * by class name (EJB_ENABLE=N). Of the EJBHome and EJBObject methods only create() is there;
 * the others end in RemoteException.
 */
public class EJBContainer implements ConverterIF
{
	public Object convert(Properties pProperties, String pHomeInterface)
	{
		try
		{
			Class lHome = Class.forName(pHomeInterface);
			return Proxy.newProxyInstance(lHome.getClassLoader(), new Class[] {lHome},
					new Handler(Class.forName(pProperties.getProperty("bean"))));
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException("EJB home " + pHomeInterface + ": " + e, e);
		}
	}

	/** The home (mTarget the bean class) or the remote object (mTarget the bean instance). */
	private static class Handler implements InvocationHandler
	{
		private final Object mTarget;

		Handler(Object pTarget)
		{
			mTarget = pTarget;
		}

		public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable
		{
			if (pMethod.getDeclaringClass() == Object.class)
				return pMethod.invoke(this, pArgs);
			if (!(mTarget instanceof Class))
				return call(mTarget, pMethod, pArgs);
			if (!"create".equals(pMethod.getName()))
				throw new RemoteException("The EJB container stand-in has no " + pMethod);
			Object lBean = ((Class) mTarget).getDeclaredConstructor().newInstance();
			// Arguments of create() are ignored: the no-argument ejbCreate is always called, where
			// a container calls the ejbCreate matching create().
			call(lBean, lBean.getClass().getMethod("ejbCreate"), null);
			Class lRemote = pMethod.getReturnType();
			return Proxy.newProxyInstance(lRemote.getClassLoader(), new Class[] {lRemote}, new Handler(lBean));
		}

		public String toString()
		{
			return "EJB " + (mTarget instanceof Class ? "home of " + ((Class) mTarget).getName() : mTarget.toString());
		}
	}

	/**
	 * Calls the public method of the bean pBean with the name and parameters of pMethod, and
	 * throws what the bean's method threw.
	 */
	private static Object call(Object pBean, Method pMethod, Object[] pArgs) throws Throwable
	{
		Method lMethod;
		try
		{
			lMethod = pBean.getClass().getMethod(pMethod.getName(), pMethod.getParameterTypes());
		}
		catch (NoSuchMethodException e)
		{
			throw new RemoteException("The EJB container stand-in has no " + pMethod + " in " + pBean.getClass().getName());
		}
		try
		{
			return lMethod.invoke(pBean, pArgs);
		}
		catch (InvocationTargetException e)
		{
			// Runtime exceptions pass out unwrapped; a container gives remote clients
			// RemoteException instead.
			throw e.getCause();
		}
	}
}
