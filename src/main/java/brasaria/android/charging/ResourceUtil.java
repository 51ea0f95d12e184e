package brasaria.android.charging;

import android.content.Context;
import android.content.res.Resources;

/**系统资源工具类*/
public class ResourceUtil {
	/**
	 * 获取资源对象ID
	 * @param context 上下文
	 * @param name 资源名称
	 * @param type  资源类型
	 * @return  资源对象ID
	 */
	public static int getResourceId(Context context,String name,String type){
		String packageName = context.getPackageName();  
	    Resources r = context.getResources();
	    return r.getIdentifier(name, type, packageName);
	}
}
