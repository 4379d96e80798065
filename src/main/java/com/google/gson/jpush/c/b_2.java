/*
 * Handles one step for a reader: an h_2 reader is passed to its own o(), and any other reader has
 * its cached code in i rewritten from 13, 12 or 14 to 9, 8 or 10. Any other code throws an
 * IllegalStateException whose text joins the four strings in z with values taken from the reader.
 * z is filled once by the static initializer and is only read by a.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h_2;
import com.google.gson.jpush.a.u_2;

final class b_2 extends u_2
{
    @Override
    public final void a(a_2 jpushreader)
    {
        if(jpushreader instanceof h_2)
        {
            ((h_2)jpushreader).o();
            return;
        }
        // A cached 0 means no code yet, so one is computed through access$4000, and it is stored
        // in i only when one of the three cases matches.
        int i = jpushreader.i;
        if(i == 0)
            i = a_2.access$4000(jpushreader);
        // Each accepted code is replaced by its paired code, so a cached 13 becomes 9 and the next
        // read of i sees 9 without recomputing.
        if(i == 13)
        {
            jpushreader.i = 9;
            return;
        }
        if(i == 12)
        {
            jpushreader.i = 8;
            return;
        }
        if(i == 14)
        {
            jpushreader.i = 10;
            return;
        } else
        {
            // Fragments go in the order z[3], z[0], z[2], z[1], each followed by a reader value,
            // so the slot order set by the static block shapes the message.
            throw new IllegalStateException((new StringBuilder(z[3])).append(jpushreader.f()).append(z[0]).append(a_2.access$4100(jpushreader)).append(z[2]).append(jpushreader.u()).append(z[1]).append(jpushreader.q()).toString());
        }
    }

    /**
     * Four message fragments, assigned only after all four slots have been written.
     */
    private static final String z[];

    static 
    {
        // Decodes the XOR-encoded message fragments into z
        String as[] = new String[4];
        String s2 = "";
        // step starts at -1 so the first finished string goes through the default case into slot
        // 0; each later case stores the next slot and advances step, filling slots 0 to 3 in
        // order.
        int step = -1;
        String as1[] = as;
        int index = 0;
        decode:
        while(true) 
        {
            char ac[] = s2.toCharArray();
            int length = ac.length;
            int k;
            // 0: decode the next character, 1: test whether the string is complete
            int mode;
            // Arrays longer than one character start in mode 1, which finds k below length and
            // switches straight to decoding.
            if(length <= 1)
            {
                k = 0;
                mode = 0;
            } else
            {
                k = 0;
                mode = 1;
            }
            while(true)
            {
                if(mode == 0)
                {
                    int keyIndex = k;
                    char chars[] = ac;
                    while(true)
                    {
                        char c1 = chars[k];
                        int c2;
                        // The key value repeats every five positions, so position 7 gives 7 % 5 =
                        // 2 and takes the third case's value.
                        switch(keyIndex % 5)
                        {
                        case 0:
                            c2 = 5;
                            break;
                        case 1:
                            c2 = 87;
                            break;
                        case 2:
                            c2 = 32;
                            break;
                        case 3:
                            c2 = 97;
                            break;
                        default:
                            c2 = 89;
                            break;
                        }
                        chars[k] = (char)(c2 ^ c1);
                        k = keyIndex + 1;
                        // With characters present this exits after one character, so each decode
                        // pass handles a single char and then goes back to the completion check in
                        // mode 1.
                        if(length != 0)
                            break;
                        chars = ac;
                        keyIndex = k;
                        k = length;
                    }
                    mode = 1;
                    continue;
                }
                // k counts the characters decoded so far; once it reaches length, the whole string
                // has been decoded.
                if(length <= k)
                {
                    // Interning makes this string share one instance with any equal string
                    // constant.
                    String s1 = new String(ac).intern();
                    switch(step)
                    {
                    case 0:
                        as[index] = s1;
                        s2 = "";
                        index = 2;
                        as = as1;
                        step = 1;
                        continue decode;

                    case 1:
                        as[index] = s1;
                        index = 3;
                        as = as1;
                        s2 = "";
                        step = 2;
                        continue decode;

                    case 2:
                        as[index] = s1;
                        // z is published only here, after slot 3, so no partly filled array is
                        // ever assigned.
                        z = as1;
                        break decode;

                    default:
                        as[index] = s1;
                        s2 = "";
                        index = 1;
                        as = as1;
                        step = 0;
                        continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
}
