/*
 * Builds referral codes of three uppercase letters followed by two digits from 1 to 9, for example
 * "KQZ37"; the digit zero never appears.
 */
package com.mellador.youth.captcha.utils;

import java.util.Random;

public class ReferCodeGenerator {


    private char characterGenerate(){

        Random random = new Random();
        return (char)(random.nextInt(26) + 65);
    }

    private int intGenerate(){
        Random random = new Random();
        return random.nextInt(9) + 1;
    }

   public String randomKey(){
        return characterGenerate()+""+characterGenerate()+""+characterGenerate()+intGenerate()+intGenerate();
   }
}
