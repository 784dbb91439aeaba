/*
 * Resolves Android resource ids by name at runtime through reflection on a generated R class, so
 * callers can look up layouts, strings, ids and the like by name. setPkgName must run first: it
 * stores the application context and fixes the package whose R is searched. Lookups find the R
 * nested class whose simple name matches the resource type and read the named static int field,
 * returning 0 when nothing matches or reflection fails.
 */
package com.bravitor.account.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResUtils {

    /**
     * Both fields are static and shared by all lookups. packageName is set once by setPkgName and
     * may be replaced by the fallback in findElementIdByRClass.
     */
    private static Context mContext = null;
    private static String packageName = null;

    /**
     * 根据类型 和 名称(资源名称固定id 比如loginmain_sendTV) 获取对应 布局文件,图片,字符串等 的id
     */
    private static int findElementIdByRClass(String type, String name) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName(packageName + ".R");
            Class<?>[] s = clazz.getClasses();
            Class<?> class1 = null;
            for (int i = 0; i < s.length; i++) {
                String packName = s[i].getName();
                // Nested class names look like "com.app.R$layout", so the part after '$' is the
                // resource type, here "layout".
                String key = packName.split("\\$")[1];
                if (key.equals(type)) {
                    class1 = s[i];
                    break;
                }
            }
            // The field is static, so the argument passed to getInt is ignored.
            id = class1 == null ? 0 : class1.getField(name).getInt(class1);//R类没有该类型时为0
        } catch (ClassNotFoundException e) {
            // Reached when packageName.R cannot be loaded, including when setPkgName never ran and
            // the class name becomes "null.R". The app's own package from mContext is then tried
            // and kept in packageName for later calls. Any failure on this path, including no
            // matching type, leaves id at 0.
            try {
                // 回退到应用自身包名的R类
                packageName = PackageUtils.getPackageName(mContext);
                Class<?> clazz = Class.forName(packageName + ".R");
                Class<?>[] s = clazz.getClasses();
                Class<?> class1 = null;
                for (int i = 0; i < s.length; i++) {
                    String packName = s[i].getName();
                    String key = packName.split("\\$")[1];
                    if (key.equals(type)) {
                        class1 = s[i];
                        break;
                    }
                }
                id = class1.getField(name).getInt(class1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取动画文件id
     */
    public static int getAnim(String name) {
        return findElementIdByRClass("anim", name);
    }

    /**
     * 获取颜色id
     */
    public static int getColor(String name) {
        return findElementIdByRClass("color", name);
    }

    /**
     * 获取drawable资源id
     */
    public static int getDrawable(String name) {
        return findElementIdByRClass("drawable", name);
    }

    /**
     * 获取控件id
     */
    public static int getId(String name) {
        return findElementIdByRClass("id", name);
    }

    /**
     * 获取layout文件id
     */
    public static int getLayout(String name) {
        return findElementIdByRClass("layout", name);
    }

    /**
     * 获取mipmap资源id
     */
    public static int getMipmap(String name) {
        return findElementIdByRClass("mipmap", name);
    }

    /**
     * 获取string id
     */
    public static int getString(String name) {
        return findElementIdByRClass("string", name);
    }

    /**
     * 获取样式文件id
     */
    public static int getStyle(String name) {
        return findElementIdByRClass("style", name);
    }

    /**
     * 获取styleable样式id
     */
    public static int getStyleable(String name) {
        return findElementIdByRClass("styleable", name);
    }

    /**
     * 获取int类型的styleable样式数组
     */
    public static int[] getStyleableIntArray(String name) {
        Class<?> kindClass;
        try {
            // Styleable arrays are int[] fields of R$styleable. This returns null when the field
            // is absent or the class can't be loaded, with no fallback package as in
            // findElementIdByRClass.
            kindClass = Class.forName(packageName + ".R$styleable");
            Field[] fields = kindClass.getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取styleable样式文件id
     */
    public static int getStyleables(String name) {
        return findElementIdByRClass("styleable", name);
    }

    /**
     * 传文件名,类型等获取id
     */
    public static int getValue(String type, String name) {
        return findElementIdByRClass(type, name);
    }

    /**
     * 设置包名
     */
    public static void setPkgName(Context context, String pkgName) {
        // Keeping the application context means the static field refers to the application rather
        // than whichever component called.
        mContext = context.getApplicationContext();
        // Only the first call sets the package; later calls refresh mContext but leave packageName
        // unchanged. If pkgName.R cannot be loaded, "com.bravitor.account" is used.
        if (packageName == null) {
            try {
                if (Class.forName(pkgName + ".R") != null) {
                    packageName = pkgName;
                } else {
                    packageName = "com.bravitor.account";
                }
            } catch (Throwable e) {
                packageName = "com.bravitor.account";
            }
        }
    }
}
