package com.mellador.youth.captcha.utils;

import java.util.Random;

public class ReferCodeGenerator {


    /**
     * Returns one uppercase letter A to Z, since 65 is 'A'.
     */
    private char characterGenerateA(){

        Random random = new Random();
        int firstVal = random.nextInt(26);
        return (char)(firstVal + 65);
    }

    private int intGenerate(){
        Random random = new Random();
        // The digit is 1 to 9 and never 0.
        int index = random.nextInt(9);
        index += 1;
        return index;
    }

   /**
    * The code is three letters and two digits, such as "KQB47". Codes can repeat, so uniqueness
    * must be checked elsewhere.
    */
   public String randomKey(){
        return characterGenerateA()+""+characterGenerateA()+""+characterGenerateA()+intGenerate()+intGenerate();
   }
}
