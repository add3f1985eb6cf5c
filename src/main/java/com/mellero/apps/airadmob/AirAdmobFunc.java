/*
 * Forwards each call, by the name it was built with, to AirAdmobExtension's static context,
 * ignoring the context AIR passes in.
 */
package com.mellero.apps.airadmob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AirAdmobFunc implements FREFunction {

    private String name;

    public AirAdmobFunc(String name) {
        this.name = name;
    }

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        return AirAdmobExtension.context.execute(name, passedArgs);
    }

}
