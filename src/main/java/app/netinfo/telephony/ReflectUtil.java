/*
 * Wraps java.lang.reflect so callers can read and write fields and invoke methods by class name,
 * reaching non-public members through setAccessible(true). Every lookup uses getDeclaredField or
 * getDeclaredMethod, so it finds only members declared directly on the named class, not inherited
 * ones. Each method passes any reflective exception on to its caller. describeClass renders a
 * class's constructors, fields, methods, annotations and declaring class as text. BuildUtils uses
 * invokeStaticWithArgs to call SubscriptionManager.getSubId.
 */
package app.netinfo.telephony;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {


	/**
	 * 暴力反射获得类里对应的属性
	 *
	 * @param className
	 * @param fieldName
	 * @throws Exception
	 */
	public static Object getFieldValue(String className, String fieldName,Object targetObj)
			throws Exception {
		Class<?> targetClass = Class.forName(className);
		Field newFieldPath = targetClass.getDeclaredField(fieldName);
		newFieldPath.setAccessible(true);
		// targetObj is the instance to read from; for a static field Field.get ignores it, so null
		// works.
		return newFieldPath.get(targetObj);
	}
	
	/**
	 * 暴力反射获得类里对应的static属性
	 *
	 * @param className
	 * @param fieldName
	 * @throws Exception
	 */
	public static Object getStaticFieldValue(String className, String fieldName)
			throws Exception {
		Class<?> targetClass = Class.forName(className);
		Field field = targetClass.getDeclaredField(fieldName);
		field.setAccessible(true);
		// Field.get ignores its argument for static fields, so passing the Class object is
		// accepted. An instance field would throw here, because the Class is not an instance of
		// the declaring type.
		return field.get(targetClass);
	}
	/**
	 * 
	 * @param className
	 * @param methodName
	 * @param targetObj 反射的目标对象
	 * @return
	 * @throws Exception
	 */
	public static Object invokeMethod(String className, String methodName,Class[] paramType,Object targetObj, Object[] actualMethodParamType)
			throws Exception {
		Class<?> targetClass = Class.forName(className);
		// paramType must match the declared parameter types exactly, e.g. int.class rather than
		// Integer.class, or NoSuchMethodException is thrown.
		Method pathMethod = targetClass.getDeclaredMethod(methodName,paramType);
		pathMethod.setAccessible(true);
		// An exception thrown by the target method arrives wrapped in InvocationTargetException.
		return pathMethod.invoke(targetObj, actualMethodParamType);
	}
	
	/**
	 * Same lookup and call as invokeMethod, but it takes the Class directly instead of resolving a
	 * name with Class.forName.
	 */
	public static Object invokeMethodOnClass(Class cls, String methodName,Class[] paramType,Object targetObj, Object[] actualMethodParamType)
			throws Exception {
		Class<?> targetClass = cls;
		Method pathMethod = targetClass.getDeclaredMethod(methodName,paramType);
		pathMethod.setAccessible(true);
		return pathMethod.invoke(targetObj, actualMethodParamType);
	}
	
	/**
	 * 
	 * @param className
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	public static Object invokeStaticNoArgs(String className, String methodName)
			throws Exception {
		Class<?> target = Class.forName(className);
		Method pathMethod = target.getDeclaredMethod(methodName);
		pathMethod.setAccessible(true);
		// The receiver argument is ignored for a static method, so passing the Class is accepted;
		// an instance method would throw instead.
		return pathMethod.invoke(target);
	}
	
	
	/**
	 * 
	 * @param className
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	public static Object invokeStaticWithArgs(String className, String methodName,Class[] paramsType, Object[] values)
			throws Exception {
		Class<?> target = Class.forName(className);
		Method pathMethod = target.getDeclaredMethod(methodName,paramsType);
		pathMethod.setAccessible(true);
		// values is handed to invoke as its argument array; invoke unboxes wrappers to primitives,
		// e.g. an Integer for getSubId(int).
		return pathMethod.invoke(target,values);
	}
	
	/**
	 * 反射方法
	 * @param className
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	public static Object invokeNoArgs(String className, String methodName,Object targetObj)
			throws Exception{
		Class<?> targetClass = Class.forName(className);
		Method pathMethod = targetClass.getDeclaredMethod(methodName);
		pathMethod.setAccessible(true);
		// targetObj must be an instance of the named class for this no-argument instance call.
		return pathMethod.invoke(targetObj);
	}
	
	/**
	 * 反射写入属性
	 * @param className
	 * @param fieldName
	 * @param targetObj
	 * @param fieldValue
	 * @throws Exception
	 */
	public static void setFieldValue(String className, String fieldName,
			Object targetObj, Object fieldValue) throws Exception {
		Class<?> targetClass = Class.forName(className);
		Field newFieldPath = targetClass.getDeclaredField(fieldName);
		newFieldPath.setAccessible(true);
		// Field.set unboxes wrapper values for primitive fields, e.g. an Integer written into an
		// int field.
		newFieldPath.set(targetObj, fieldValue);
		
		
	}
	/**
	 * Class-object variant of setFieldValue that skips Class.forName.
	 */
	public static void setFieldValueOnClass(Class cls, String fieldName,
			Object targetObj, Object fieldValue) throws Exception {
		Class<?> targetClass = cls;
		Field newFieldPath = targetClass.getDeclaredField(fieldName);
		newFieldPath.setAccessible(true);
		newFieldPath.set(targetObj, fieldValue);
		
		
	}
	/**
	 * 描述类中的所有元素
	 * @param className
	 * @return
	 * @throws Exception
	 */
	public static String describeClass(String className) throws Exception{
		// Each method entry reads "name,modifiers,returnType" and is followed by its parameter
		// type names, each ending in a comma. For example, public int foo(String) renders as
		// "foo,public,int" followed by "java.lang.String,".
		Class<?> cls = Class.forName(className);
		Field[]fs =cls.getDeclaredFields();
		Constructor[]cs=cls.getDeclaredConstructors();
		Method[]ms=cls.getDeclaredMethods();
		// getDeclaringClass returns null for a top-level class, so the final section then prints
		// "null".
		Class declaringClass=cls.getDeclaringClass();
		Annotation[] ans=cls.getDeclaredAnnotations();
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nConstructors:");
		for (Constructor constructor:cs) {
			buffer.append("\n----------------------");
			buffer.append("\n"+constructor.getName()+","+Modifier.toString((constructor.getModifiers())));
			buffer.append("\n");
			//获取构造方法中的所有参数，形成列表
			Class[] paramTypes=constructor.getParameterTypes();
			for (Class paramType:paramTypes) {
				buffer.append(paramType.getName()+",");
			}
			buffer.append("\n----------------------");
		}
		
		
		buffer.append("\nFields:");
		for (Field field:fs) {
			buffer.append("\n----------------------");
			buffer.append("\n"+field.getName()+","+Modifier.toString((field.getModifiers())));
			buffer.append("\n----------------------");
		}
		
		buffer.append("\nMethods:");
		for (Method method:ms) {
			buffer.append("\n----------------------");
			buffer.append("\n"+method.getName()+","+Modifier.toString((method.getModifiers()))+","+method.getReturnType());
			buffer.append("\n");
			//获取方法中的所有参数，形成列表
			Class[] paramTypes=method.getParameterTypes();
			for (Class paramType:paramTypes) {
				buffer.append(paramType.getName()+",");
			}
			buffer.append("\n----------------------");
		}
		
		buffer.append("\nAnnotation:");
		for (Annotation annotation:ans) {
			buffer.append("\n----------------------");
			buffer.append("\n"+annotation.toString());
			buffer.append("\n----------------------");
		}
		
		buffer.append("\nclasses:");
		buffer.append("\n----------------------");
		buffer.append("\n"+declaringClass);
		buffer.append("\n----------------------\n");
		
		return buffer.toString();
		
	}
}
